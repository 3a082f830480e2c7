/*
 * Caches the five child views of a recent-conversation row so ChatMsgAdapter looks them up only
 * once per inflated view.
 */
package com.quaralia.mobileim.ui;

import android.widget.TextView;

import com.makeramen.RoundedImageView;

class FriendViewHolder {
    public RoundedImageView avatar;
    public TextView name;
    public TextView lastMsg;
    public TextView time;
    public TextView tips;
}
