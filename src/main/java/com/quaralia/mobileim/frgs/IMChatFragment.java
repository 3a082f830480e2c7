/*
 * Shows recent chats from the local database in a list. The list is rebuilt on resume, when the
 * tab becomes visible, and whenever the main screen calls receiveMessageAction. The title bar's
 * right button opens the groups screen. A row tap opens the chat for that conversation. recentList
 * is the adapter's data, so each reload clears and refills it in place, then notifies the adapter.
 */
package com.quaralia.mobileim.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGroupsActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.ui.ChatMsgAdapter;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 微消息：最近会话列表（每个会话的最后一条消息与未读数），点击进入聊天；右上角进入群组与讨论组。
 */
public class IMChatFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {

    ListView lv;
    /**
     * The adapter is built over this same list, so the list must be changed in place and never
     * replaced.
     */
    final List<IMChatMsgModel> recentList = new ArrayList<IMChatMsgModel>();
    private ChatMsgAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.im_currentfriends_activity);
        lv = (ListView) findViewById(R.id.im_lv);
        getNbBar().setNBTitle("微消息");
        getNbBar().nbBack.setVisibility(View.GONE);
        getNbBar().nbRight.setImageResource(R.drawable.img_im_groups);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        adapter = new ChatMsgAdapter(getActivity(), recentList, true);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the screen so messages stored while away are shown.
        receiveMessageAction(null);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        receiveMessageAction(null);
    }

    /**
     * 新消息、离线消息取完或连接状态变化时由主界面调用，重新读取最近会话。
     */
    public void receiveMessageAction(String mqttState) {
        // The adapter is null until onActivityCreated, so calls that arrive earlier do nothing and
        // the later onResume loads the list.
        if (adapter == null) {
            return;
        }
        // Clearing first keeps a conversation from showing twice after a reload.
        recentList.clear();
        recentList.addAll(ChatDbHelper.getRecentMessages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        startActivity(new Intent(getActivity(), IMGroupsActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IMChatMsgModel model = recentList.get(position);
        // 会话对象：单聊为对方，群与讨论组为群号（与 ChatMsgAdapter 相同）
        String fromId = "0".equals(model.chattype) && IMUserUtil.getCurrentUserId().equals(model.receiver_userid)
                ? model.sender_userid : model.receiver_userid;
        Intent intent = new Intent(getActivity(), IMChattingActivity.class);
        intent.putExtra("type", model.chattype);
        intent.putExtra("fromSequenceId", fromId);
        // The title shown in the chat comes from the database by id and chat type.
        intent.putExtra("fromName", ChatDbHelper.getChatName(fromId, model.chattype));
        startActivity(intent);
    }
}
