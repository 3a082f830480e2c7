/*
 * Caches the child views of one chat-message row. The fields are package-private, so classes in
 * this package set and read them directly.
 */
package com.quaralia.mobileim.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

/**
 * 聊天消息条目的视图缓存
 */
public class MsgViewHolder {
    ImageView thumb;
    ProgressBar progress;
    TextView status;
    TextView content;
    TextView time;
    RoundedImageView avatar;
    ImageView icon;
    ImageView badge;
    TextView title;
    TextView subtitle;
    TextView tips;
    LinearLayout container;
    TextView extra;
}
