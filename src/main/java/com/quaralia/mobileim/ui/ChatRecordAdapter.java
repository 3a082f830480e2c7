/*
 * Renders a conversation. Each message picks one of eight row layouts from its content tags and
 * from whether the current user sent it, and each row's bubble gets click and long-press handlers.
 * Rows are reused through a holder kept in the row's tag, so setSendState, setProgress and
 * updateFileState can update a visible row straight from its View. The adapter owns at most one
 * voice player and one popup menu at a time, and release() frees both. Without a handler the
 * long-press menu can hold only copy, and resend requests go nowhere.
 */
package com.quaralia.mobileim.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.action.MessageTags;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.EmojiTextHelper;
import com.quaralia.mobileoa.action.ActionRequester;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 聊天记录：收到的在左、自己发的在右，各分文字、图片、语音、文件四种行。聊天界面（带 handler）的长按菜单有复制、转发、删除、重发，
 * 本地记录界面只有复制。handler 收到 what 1（删除，obj 为消息）与 2（重发）。
 */
public class ChatRecordAdapter extends BaseAdapter {
    /**
     * Indexed by getItemViewType: 0 to 3 are received text, picture, voice and file, and 4 to 7
     * are the same kinds sent by the user, so the order must match kind + 4.
     */
    static final int[] LAYOUTS = { R.layout.im_row_received_message, R.layout.im_row_received_picture,
            R.layout.im_row_received_voice, R.layout.im_row_received_file, R.layout.im_row_sent_message,
            R.layout.im_row_sent_picture, R.layout.im_row_sent_voice, R.layout.im_row_sent_file };
    /**
     * Lower-case extensions that openFile plays in place with MediaPlayer instead of handing the
     * file to another app.
     */
    static final List<String> AUDIO = Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg");

    final Context context;
    final Handler handler;
    final List<IMChatMsgModel> messages;
    final String currentUserId;
    final int screenHeight;
    final View nbBarRoot;
    final LayoutInflater inflater;
    /**
     * The one open long-press menu. showMsgMenu dismisses any earlier one before replacing it, and
     * the menu items dismiss it through this field.
     */
    PopupWindow dialog;
    /**
     * The current voice player and the path it plays. Both are null while nothing plays, and
     * openFile compares a new path with playing to decide between stop and start.
     */
    MediaPlayer player;
    String playing;

    /**
     * @param screenHeight 屏幕高度，长按菜单据此放在消息上方或下方
     * @param nbBarRoot    标题栏，菜单不盖住它
     */
    public ChatRecordAdapter(Context context, List<IMChatMsgModel> messages, String myId, Handler handler, int screenHeight,
            View nbBarRoot) {
        this.context = context;
        this.messages = messages;
        this.currentUserId = myId;
        this.handler = handler;
        this.screenHeight = screenHeight;
        this.nbBarRoot = nbBarRoot;
        inflater = LayoutInflater.from(context);
    }

    public ChatRecordAdapter(Context context, List<IMChatMsgModel> messages, String myId) {
        // The record view: a null handler limits the menu to copy, a zero screen height turns off
        // the lower-edge check, and a null title bar lets the menu rise to the top of the screen.
        this(context, messages, myId, null, 0, null);
    }

    public void refresh() {
        // The adapter reads the same list object the caller passed, so this is called after that
        // list changes.
        notifyDataSetChanged();
    }

    /** 停止播放语音、关闭菜单。 */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared even when no player exists, so a later tap on the same voice starts it instead
        // of being taken as a stop.
        playing = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With separate recycle pools per type, ListView hands getView only a recycled row with
        // the layout this position needs.
        return LAYOUTS.length;
    }

    /** 0 文字、1 图片、2 语音、3 文件，自己发的再加 4。 */
    @Override
    public int getItemViewType(int position) {
        IMChatMsgModel m = messages.get(position);
        // Null content counts as text, kind 0.
        String c = m.content == null ? "" : m.content;
        // The order of the tests matters: an image tag wins over a voice or file prefix. Example:
        // content starting with msgFileStart from someone else gives 3, and the same content sent
        // by currentUserId gives 7.
        int kind = IMChatUtil.hasImageTag(c) ? 1 : c.startsWith(MessageTags.msgRecordStart) ? 2
                : c.startsWith(MessageTags.msgFileStart) || c.startsWith(MessageTags.msgShareFileStart) ? 3 : 0;
        return currentUserId.equals(m.sender_userid) ? kind + 4 : kind;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        IMChatMsgModel m = messages.get(position);
        int type = getItemViewType(position);
        MsgViewHolder h;
        if (v == null) {
            // A recycled v already has LAYOUTS[type] because each type has its own pool, so only
            // new rows are inflated.
            v = inflater.inflate(LAYOUTS[type], parent, false);
            h = new MsgViewHolder();
            // findViewById gives null for any view the layout lacks, and the update helpers below
            // check for that before use.
            h.avatar = (RoundedImageView) v.findViewById(R.id.iv_userhead);
            h.content = (TextView) v.findViewById(R.id.tv_chatcontent);
            h.thumb = (ImageView) v.findViewById(R.id.iv_sendPicture);
            h.container = (LinearLayout) v.findViewById(R.id.ll_file);
            h.title = (TextView) v.findViewById(R.id.tv_file_name);
            h.subtitle = (TextView) v.findViewById(R.id.tv_file_size);
            h.status = (TextView) v.findViewById(R.id.tv_file_state);
            h.progress = (ProgressBar) v.findViewById(R.id.pb_sending);
            h.extra = (TextView) v.findViewById(R.id.tv_failed);
            h.tips = (TextView) v.findViewById(R.id.tv_percent);
            v.setTag(h);
        } else {
            h = (MsgViewHolder) v.getTag();
        }
        // The previous message's time lets bindTimestamp compare the two; the first row passes
        // null.
        IMChatUtil.bindTimestamp(position, v, m.sendtime, position > 0 ? messages.get(position - 1).sendtime : null);
        boolean mine = type >= 4;
        // Own rows use the logged-in user's photo. Other rows map the sender's SequenceId to a
        // UserGuid through the local address book.
        String avatar = mine ? ActionRequester.getUserPhotoUrl()
                : ActionRequester.getAvatarUrl(ChatDbHelper.getUserCode(m.sender_userid));
        ImageLoader.getInstance().displayImage(avatar, h.avatar, ImageOptions.create(0, R.drawable.img_im_man, true, true));
        View bubble;
        // type % 4 drops the sent offset of 4, so both directions share one bubble setup per kind.
        switch (type % 4) {
        case 1:
            bubble = h.thumb;
            showImage(h.thumb, m);
            break;
        case 2:
            bubble = h.content;
            // Shows the stored duration followed by ″; a null duration shows no number.
            h.content.setText("语音 " + (m.duration == null ? "" : m.duration) + "″");
            break;
        case 3:
            bubble = h.container;
            // The file name is the last path part of the content after the message tags are
            // stripped.
            h.title.setText(new File(IMChatUtil.stripMsgTags(m.content)).getName());
            h.subtitle.setText(m.filesize == null ? "" : IMChatUtil.convertValue(m.filesize));
            updateFileState(v, m);
            break;
        default:
            bubble = h.content;
            new EmojiTextHelper(context).showEmoji(h.content, m.content);
        }
        // Plain text has no click action, while pictures, voices and files open on click.
        if (type % 4 != 0) {
            bubble.setOnClickListener(new OpenFileClickListener(this, m, position));
        }
        bubble.setOnLongClickListener(new MsgLongClickListener(this, m));
        if (mine) {
            // Hides the percent text on each bind; setProgress shows it again while an upload
            // runs.
            h.tips.setVisibility(View.GONE);
            setSendState(v, m.issend);
            // A tap on the resend mark goes through OpenFileClickListener, which is given the mark
            // view itself.
            h.extra.setOnClickListener(new OpenFileClickListener(this, m, h.extra));
        }
        return v;
    }

    /** 图片：本地有文件时显示本地的，否则从文件服务器取（下载失败的不取）。 */
    void showImage(ImageView view, IMChatMsgModel m) {
        // A local file wins. A failed download, filestate "2", gets an empty URI instead of the
        // download URL.
        String path = IMChatUtil.resolveLocalImagePath(m.content);
        String uri = new File(path).exists() ? "file://" + path
                : "2".equals(m.filestate) ? "" : IMChatUtil.getFileDownloadUrl(context, m);
        ImageLoader.getInstance().displayImage(uri, view, ImageOptions.create(R.drawable.img_loading, R.drawable.img_error, true, true));
    }

    /** 发送状态：""（发送中）显示转圈，"0"、"2"（未发出）显示可点的重发标记，其他都不显示。row 可为 null。 */
    public void setSendState(View row, String state) {
        // Works from the row View rather than the position, so callers can update a row that is on
        // screen. A row without a holder or a progress bar is left alone.
        MsgViewHolder h = row == null ? null : (MsgViewHolder) row.getTag();
        if (h == null || h.progress == null) {
            return;
        }
        // Example: state "" shows the spinner and leaves the percent text to setProgress. State
        // "1" hides the spinner, the mark and the percent text.
        h.progress.setVisibility("".equals(state) ? View.VISIBLE : View.GONE);
        h.extra.setVisibility("0".equals(state) || "2".equals(state) ? View.VISIBLE : View.GONE);
        if (!"".equals(state)) {
            h.tips.setVisibility(View.GONE);
        }
    }

    /** 上传进度（百分数文本）。 */
    public void setProgress(View row, String percent) {
        MsgViewHolder h = row == null ? null : (MsgViewHolder) row.getTag();
        if (h == null || h.tips == null) {
            return;
        }
        h.tips.setText(percent + "%");
        // Example: "45" shows "45%", while "100" hides the text so a finished percentage does not
        // stay on screen.
        h.tips.setVisibility("100".equals(percent) ? View.GONE : View.VISIBLE);
    }

    /** 文件的下载状态有变：文件行显示状态文字，图片行重新显示图片。 */
    public void updateFileState(View row, IMChatMsgModel m) {
        MsgViewHolder h = row == null ? null : (MsgViewHolder) row.getTag();
        if (h == null) {
            return;
        }
        if (h.status != null) {
            String text = IMChatUtil.getDownloadStatusText(currentUserId, m.sender_userid, m.filestate);
            h.status.setText(text);
            // An empty status text hides the view instead of leaving a blank line.
            h.status.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (h.thumb != null) {
            showImage(h.thumb, m);
        }
    }

    /** 打开本地文件：语音在此播放（再点一次停止），其他文件交给能打开它的应用。 */
    public void openFile(String path, View clicked, String senderId) {
        // The extension is what follows the last dot, in lower case. A path with no dot yields the
        // whole path, which matches no audio type and is opened externally.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (!AUDIO.contains(ext)) {
            FileSizeFormatter.openFile(context, new File(path));
            return;
        }
        // same is computed before the release below. A tap on the voice that is playing stops it,
        // and a tap on another voice stops the old one and starts the new one.
        boolean same = path.equals(playing);
        if (player != null) {
            player.release();
            player = null;
            playing = null;
        }
        if (same) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // The listener releases its own player. The identity check keeps it from clearing
            // fields that already belong to a newer player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (player == mp) {
                        player = null;
                        playing = null;
                    }
                }
            });
            // prepare() is synchronous, so loading finishes on the calling thread before start().
            player.prepare();
            player.start();
            playing = path;
        } catch (IOException e) {
            player.release();
            player = null;
            ToastUtils.showToast(context, "无法播放该语音");
        }
    }

    /** 点了未发出消息的重发标记：确认后重发。 */
    public static void openMessage(final ChatRecordAdapter a, final IMChatMsgModel m) {
        // Without a handler, as in the record view, a resend has nowhere to go, so no dialog is
        // shown.
        if (a.handler == null) {
            return;
        }
        new AlertDialog.Builder(a.context).setMessage("重新发送该消息？").setNegativeButton("取消", null)
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // what 2 carries the message to the chat screen's handler, which performs
                        // the resend.
                        a.handler.sendMessage(a.handler.obtainMessage(2, m));
                    }
                }).show();
    }

    /** 长按菜单，放在消息上方（上方放不下时放在下方）。 */
    public static void showMsgMenu(final ChatRecordAdapter a, View v, final IMChatMsgModel m) {
        LinearLayout bar = new LinearLayout(a.context);
        bar.setBackgroundColor(0xee333333);
        // Copy is offered only for msgtype "0" content without an image tag, which is plain text.
        if ("0".equals(m.msgtype) && !IMChatUtil.hasImageTag(m.content)) {
            item(a, bar, "复制", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMChatUtil.copy(m.content, a.context);
                    a.dialog.dismiss();
                    ToastUtils.showToast(a.context, "已复制");
                }
            });
        }
        // Forward, delete and resend all go through the chat screen's handler.
        if (a.handler != null) {
            item(a, bar, "转发", new ForwardClickListener(a, m));
            item(a, bar, "删除", new DeleteClickListener(a, m));
            // Resend is offered only for the user's own messages whose send state is "0" or "2".
            if (a.currentUserId.equals(m.sender_userid) && ("0".equals(m.issend) || "2".equals(m.issend))) {
                item(a, bar, "重发", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        a.dialog.dismiss();
                        a.handler.sendMessage(a.handler.obtainMessage(2, m));
                    }
                });
            }
        }
        // With no items there is no menu, for example a picture or a file in the record view.
        if (bar.getChildCount() == 0) {
            return;
        }
        // Closes any open menu first, so only one exists at a time.
        if (a.dialog != null) {
            a.dialog.dismiss();
        }
        a.dialog = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can dismiss the popup.
        a.dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        a.dialog.setOutsideTouchable(true);
        // Measures the bar without limits, so its height is known before it is placed.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // top is the highest point on screen that the menu may reach: just under the title bar, or
        // 0 when there is none.
        int top = 0;
        if (a.nbBarRoot != null) {
            int[] bar0 = new int[2];
            a.nbBarRoot.getLocationOnScreen(bar0);
            top = bar0[1] + a.nbBarRoot.getHeight();
        }
        // Example: a message at y 400, a menu 120 high and the bar bottom at 200 give 280 >= 200,
        // so the menu goes above. At y 250 the menu would start at 130, under the bar, so it drops
        // below. A screenHeight of 0 turns off the lower check.
        boolean above = at[1] - bar.getMeasuredHeight() >= top && (a.screenHeight == 0 || at[1] <= a.screenHeight);
        // showAsDropDown anchors below v. Moving up by v's height plus the menu height makes the
        // menu end right at the message's top edge.
        a.dialog.showAsDropDown(v, 0, above ? -v.getHeight() - bar.getMeasuredHeight() : 0);
    }

    static void item(ChatRecordAdapter a, LinearLayout bar, String text, View.OnClickListener l) {
        TextView t = new TextView(a.context);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        // 12 dp of horizontal and 6 dp of vertical padding, converted to pixels for this screen's
        // density.
        int pad = (int) (12 * a.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        t.setOnClickListener(l);
        bar.addView(t);
    }
}
