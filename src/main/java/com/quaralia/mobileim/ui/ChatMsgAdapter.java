/*
 * Fills the recent-conversation list from IMChatMsgModel entries. Each row shows an avatar, the
 * chat name, the send time, a preview of the last message and, if enabled, an unread badge. Names,
 * user codes and unread counts are looked up through ChatDbHelper each time a row is bound.
 * Inflated rows are reused through a FriendViewHolder stored in the view's tag.
 */
package com.quaralia.mobileim.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.EmojiTextHelper;
import com.quaralia.mobileim.utils.IMRecordNames;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileoa.action.ActionRequester;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最近消息适配器
 */
public class ChatMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's changes show after the list is notified of them.
     */
    private List<IMChatMsgModel> messages;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private String currentUserId;
    /**
     * When false, the unread badge is hidden on every row and no unread counts are queried.
     */
    private boolean showUnread;

    public ChatMsgAdapter(Context context, List<IMChatMsgModel> messages, boolean showUnread) {
        super();
        this.context = context;
        this.messages = messages;
        this.showUnread = showUnread;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Read once here, so every later bind compares against the user who was current when the
        // adapter was built.
        currentUserId = IMUserUtil.getCurrentUserId();
    }

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View v, ViewGroup parent) {
        String fromid, name;
        IMChatMsgModel model = messages.get(position);
        String content = model.content;
        String chatType = model.chattype;
        // Picks the conversation key. Example: in a chat of type "0" whose receiver is the current
        // user and whose sender is "u7", fromid becomes "u7". In every other case, including
        // messages the current user sent, the receiver id is used.
        if ("0".equals(chatType) && currentUserId.equals(model.receiver_userid)) {
            fromid = model.sender_userid;
        } else {
            fromid = model.receiver_userid;
        }
        String sendtime = model.sendtime;
        FriendViewHolder holder;
        if (v == null) {
            // Inflated without a parent, so any layout params on the item's root are not applied.
            v = inflater.inflate(R.layout.im_currentfriends_msgitem, null);
            holder = new FriendViewHolder();
            holder.avatar = ((RoundedImageView) v.findViewById(R.id.user_img));
            holder.name = ((TextView) v.findViewById(R.id.user_name));
            holder.lastMsg = ((TextView) v.findViewById(R.id.last_msg));
            holder.time = ((TextView) v.findViewById(R.id.lastmsg_time));
            holder.tips = ((TextView) v.findViewById(R.id.im_tvTips));
            v.setTag(holder);
        } else {
            holder = (FriendViewHolder) v.getTag();
        }
        // Set on every bind, so a reused avatar view carries the current row's key and not the key
        // of the row it showed before.
        holder.avatar.setTag(fromid);
        if ("1".equals(chatType)) {
            holder.avatar.setImageResource(R.drawable.img_im_group);
        } else if ("2".equals(chatType)) {
            holder.avatar.setImageResource(R.drawable.img_im_room);
        } else {
            // Only rows of type other than "1" and "2" get a per-user avatar, loaded from a URL
            // built from the user code, with img_im_man as the fallback drawable.
            String userCode = ChatDbHelper.getUserCode(fromid);
            String avatarUrl = ActionRequester.getAvatarUrl(userCode);
            imageLoader.displayImage(avatarUrl, holder.avatar,
                    ImageOptions.create(0, R.drawable.img_im_man, true, true));
        }
        name = ChatDbHelper.getChatName(fromid, chatType);
        holder.name.setText(name);
        // Drops the last three characters before formatting, so a 19-character value is cut to 16.
        // A sendtime shorter than three characters throws StringIndexOutOfBoundsException, and a
        // null sendtime throws NullPointerException.
        holder.time.setText(IMRecordNames.formatTime(sendtime.substring(0, sendtime.length() - 3)));
        String prefix = "";
        // Only chats not of type "0" prefix the preview with the sender's name and a colon.
        if (!"0".equals(chatType)) {
            prefix = ChatDbHelper.getUserName(model.sender_userid) + ":";
        }
        // msgtype "1" shows a voice or file placeholder, and "0" shows an image placeholder or the
        // text rendered with emoji. Other msgtype values set no preview text.
        if ("1".equals(model.msgtype)) {
            if (IMChatUtil.isVoiceMsg(content)) {
                holder.lastMsg.setText(prefix + "[语音]");
            } else {
                holder.lastMsg.setText(prefix + "[文件]");
            }
        } else if ("0".equals(model.msgtype)) {
            if (IMChatUtil.hasImageTag(content)) {
                holder.lastMsg.setText(prefix + "[图片]");
            } else {
                new EmojiTextHelper(context).showEmoji(
                        holder.lastMsg, prefix + content);
            }
        }
        // Counts from 1 to 99 are shown as they are, 100 or more shows "99+", and 0 or less hides
        // the badge. Each branch sets visibility because the view may be reused.
        if (showUnread) {
            int unreadCount = ChatDbHelper.getUnreadCount(fromid, chatType);
            if (unreadCount > 0) {
                if (unreadCount < 100) {
                    holder.tips.setText("" + unreadCount);
                } else {
                    holder.tips.setText("99" + "+");
                }
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                holder.tips.setVisibility(View.GONE);
            }
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        return v;
    }
}
