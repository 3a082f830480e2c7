/*
 * Binds a group list screen to its data: the constructor wires the swipe-to-refresh gesture to a
 * GroupRefreshListener, and openGroup either opens a chat for a still-active group or drops it
 * from the list. The list and adapter are passed by reference to the listener, so refreshes and
 * removals act on the same objects the screen shows. refreshGroups starts the same background
 * refresh with no list attached, only handing its response to a ContextRefreshCallback.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.task.GroupRefreshTask;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.util.List;

public class GroupListController {

    private List<IMGroupInfoModel> groups;
    private BaseAdapter adapter;
    private Context context;

    public GroupListController(MOABaseFragment act, final SwipeRefreshLayout refreshlayout, final List groups, final BaseAdapter adapter) {
        context = act.getActivity();
        this.groups = groups;
        this.adapter = adapter;
        // The listener receives the same list and adapter references, so its callback refills
        // exactly the list this fragment displays.
        refreshlayout.setOnRefreshListener(new GroupRefreshListener(this, refreshlayout, act, groups, adapter));
    }

    /**
     * 获取最新的群/会议列表
     */
    public static void refreshGroups(Context context) {
        GroupRefreshTask thread = new GroupRefreshTask();
        // The callback is assigned before start() so it is already in place once the thread runs.
        thread.refreshHandler = new ContextRefreshCallback(context);
        thread.start();
    }

    /**
     * 打开某个群
     *
     * @param posion 下标
     */
    public void openGroup(int posion) {
        IMGroupInfoModel model = groups.get(posion);
        String type = model.type;
        // A group no longer active in the local database is removed from the list instead of
        // opened; posion must be a valid index into groups or get throws.
        if (ChatDbHelper.isGroupActive(model.groupid, type)) {
            Intent intent = new Intent(context, IMChattingActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("fromSequenceId", model.groupid);
            intent.putExtra("fromName", model.groupname);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "该群组已被解散");
            // Removing by index shifts later rows down, and notifyDataSetChanged makes the adapter
            // redraw from the shorter list.
            groups.remove(posion);
            adapter.notifyDataSetChanged();
        }
    }
}
