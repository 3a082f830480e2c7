/*
 * Holds the views and shared list of a group screen and, on each swipe-to-refresh gesture, starts
 * a new GroupRefreshTask whose GroupRefreshCallback reads these fields back to update the screen.
 */
package com.quaralia.mobileim.action;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.quaralia.mobileim.task.GroupRefreshTask;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.util.List;

class GroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    final GroupListController owner;
    final SwipeRefreshLayout refreshLayout;
    final MOABaseFragment fragment;
    final List groups;
    final BaseAdapter adapter;

    GroupRefreshListener(GroupListController owner, SwipeRefreshLayout refreshLayout, MOABaseFragment fragment, List groups, BaseAdapter adapter) {
        this.owner = owner;
        this.refreshLayout = refreshLayout;
        this.fragment = fragment;
        this.groups = groups;
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        // A fresh thread is created on every gesture, since a Java Thread can be started only
        // once.
        GroupRefreshTask thread = new GroupRefreshTask();
        thread.refreshHandler = new GroupRefreshCallback(this);
        thread.start();
    }

}
