package com.quaralia.easeim;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMGroup;
import com.quaralia.easeim.adapter.GroupAdapter;
import com.quaralia.mobileim.actys.IMChattingActivity;

/**
 * Opens the chat of an Easemob group; the chat screen is the app's group chat.
 */
public class EaseGroupHelper {

    public static void openGroupChat(Activity activity, int position, GroupAdapter adapter) {
        EMGroup group = adapter.getItem(position);
        Intent intent = new Intent(activity, IMChattingActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("fromSequenceId", group.getGroupId());
        intent.putExtra("fromName", group.getGroupName());
        activity.startActivity(intent);
    }
}
