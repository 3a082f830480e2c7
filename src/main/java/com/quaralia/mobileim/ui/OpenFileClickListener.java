/*
 * Handles a tap on a chat message. When built with an item view, a tap on that exact view opens
 * the message through ChatRecordAdapter.openMessage. Any other tap is decided by the row's stored
 * download status: it shows a download-in-progress toast, starts a download, or resolves a local
 * path and then plays a voice message, downloads or opens a file, or opens the image gallery.
 * position is used only for the image preview and stays 0 when the item-view constructor is used.
 */
package com.quaralia.mobileim.ui;

import android.content.Intent;
import android.view.View;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileoa.action.AttachDownloadAction;

import java.io.File;

/**
 * 消息单击事件
 */
public class OpenFileClickListener implements View.OnClickListener {
    final ChatRecordAdapter owner;
    IMChatMsgModel msg;
    int position;
    /**
     * Null when the position constructor is used, so those taps always go through the
     * download-status logic.
     */
    View view;

    public OpenFileClickListener(ChatRecordAdapter chatRecordAdapter,
            IMChatMsgModel model, int position) {
        owner = chatRecordAdapter;
        msg = model;
        this.position = position;
    }

    public OpenFileClickListener(ChatRecordAdapter chatRecordAdapter,
            IMChatMsgModel model, View itemView) {
        owner = chatRecordAdapter;
        msg = model;
        view = itemView;
    }

    @Override
    public void onClick(View clicked) {
        if (view != null && view == clicked) {
            ChatRecordAdapter.openMessage(owner,msg);
        } else {
            String status = ChatDbHelper.getDownloadStatus(msg.rowid);
            if ("4".equals(status)) {// 正在下载
                ToastUtils.showToast(owner.context, "正在下载文件");
            } else if (IMChatUtil.isFileMsg(msg.content)
                    && ("1".equals(status) || "2".equals(status))
                    && (owner.context.getClass().getName())
                            .equals(IMChattingActivity.class.getName())) {
                // Reached only for file messages with status "1" or "2" when the owner's context
                // is exactly IMChattingActivity; the class-name comparison does not match
                // subclasses.
                IMChatUtil.downloadMsgFile(msg, owner.context);
            } else {
                String uri = IMChatUtil.stripMsgTags(msg.content);
                // Relative paths are joined directly to the IM storage path with no separator
                // inserted, so "a.jpg" becomes the storage path followed by "a.jpg". Paths
                // starting with "/" are kept as they are.
                if (!uri.startsWith("/")) {
                    uri = IMChatUtil.getImStoragePath() + uri;
                }
                File imageFile = new File(uri);
                // A voice message is played only if its file exists locally; openFile receives the
                // tapped view and the sender id.
                if (IMChatUtil.isVoiceMsg(msg.content)) {
                    if (imageFile.exists()) {
                        owner.openFile(uri, clicked, msg.sender_userid);
                    } else {
                        ToastUtils.showToast(owner.context, "文件未找到");
                    }
                } else {
                    // The URL is used only when the file was sent by another user.
                    String downloadUrl = IMChatUtil.getFileDownloadUrl(
                            owner.context, msg);
                    if (IMChatUtil.isFileMsg(msg.content)) {
                        // Files from other users are downloaded again through
                        // AttachDownloadAction. The current user's own files are opened from the
                        // local path.
                        if (!owner.currentUserId.equals(msg.sender_userid)) {
                            new AttachDownloadAction(owner.context)
                                    .download(downloadUrl);
                        } else {
                            FileSizeFormatter.openFile(owner.context, imageFile);
                        }
                    } else {
                        if (IMChatUtil.hasImageTag(msg.content)) {
                            // A negative id means no preview could be prepared, so control falls
                            // through to the not-found toast.
                            int activeId = IMChatUtil.prepareImagePreview(
                                    owner.messages, position);
                            if (activeId >= 0) {
                                Intent intent = new Intent(owner.context,
                                        FrmGalleryPreviewActivity.class);
                                intent.putExtra("ID", activeId);
                                owner.context.startActivity(intent);
                                // Returning here skips the not-found toast below.
                                return;
                            }
                        }
                        // Shown for messages that are neither files nor images, and for images
                        // whose preview id was negative.
                        ToastUtils.showToast(owner.context, "文件未找到");
                    }
                }
            }
        }
    }
}
