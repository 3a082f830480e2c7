/*
 * Finishes a swipe refresh started by GroupRefreshListener: it stops the spinner, and if the
 * response is accepted, rebuilds the shared list from the database with type "1" groups followed
 * by type "2" groups.
 */
package com.quaralia.mobileim.action;

import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.action.ActionRequester;

class GroupRefreshCallback implements RefreshCallback {


    final GroupRefreshListener parent;

    GroupRefreshCallback(GroupRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void refresh(Object response) {
        // The spinner stops whether or not the response is accepted.
        parent.refreshLayout.setRefreshing(false);//刷新完毕
        if (ActionRequester.handleResponse(response, true, parent.fragment.getActivity())) {
            // Clearing before the two addAll calls keeps entries from appearing twice.
            parent.groups.clear();
            parent.groups.addAll(ChatDbHelper.getGroupsByType("1"));
            parent.groups.addAll(ChatDbHelper.getGroupsByType("2"));
            parent.adapter.notifyDataSetChanged();
        }
    }
}
