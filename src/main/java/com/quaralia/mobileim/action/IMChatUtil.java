/*
 * Static helpers behind the chat screens. A message's kind is read from tag markers in its content
 * (MessageTags): image tags may sit anywhere in the text, while voice and file tags must wrap the
 * whole content. These checks drive list item types, forwarding, tag stripping and URL building.
 * File endpoints are derived from the MQTT URI by rewriting its scheme and port text to HTTP.
 * Uploads run through uploadMsgFile, startUpload, UploadThread and postMultipart, and downloads
 * through AttachDownloadManager. Two helpers set static state read elsewhere:
 * PhotoSelection.selectedImages and MOAChoosePersonActivity.singleCheckCallBack.
 */
package com.quaralia.mobileim.action;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.controls.tab.TabItem;
import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.MsgTaskThread;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMRecordNames;
import com.quaralia.mobileoa.action.NotificationHelper;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.frgs.FrmContactsFragment;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMessage2AlertsFragment;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IMChatUtil {

    /**
     * Returns one of eight view type codes: 0–3 when someone else sent the message and 4–7 for the
     * current user's own. Image is tested first, then voice, then file, so a text that contains an
     * image tag counts as an image. Example: your own voice message gives 6, and an incoming image
     * gives 1.
     */
    public static int getMsgType(IMChatMsgModel msg, String userId) {
        int i;
        boolean flag = !userId.equals(msg.sender_userid);
        if (hasImageTag(msg.content)) {
            i = flag ? 1 : 5;
        } else if (isVoiceMsg(msg.content)) {
            i = flag ? 2 : 6;
        } else if (isFileMsg(msg.content)) {
            i = flag ? 3 : 7;
        } else {
            i = flag ? 0 : 4;
        }
        return i;
    }

    /**
     * Returns the clicked image's index among the images whose local file exists, and publishes
     * all those images for the previewer. Example: images at rows 1, 3 and 5 all exist and
     * position is 3, so i goes -1, 0, 1 and stays there; 1 is returned and three items are
     * published. If the clicked row's file is missing, or no existing image lies at or before
     * position, the result is -1 and selectedImages is left unchanged.
     */
    public static int prepareImagePreview(List<IMChatMsgModel> chatList, int position) {
        int i = -1;
        List<ImageItem> handledList = new ArrayList<ImageItem>();


        for (int j = 0; j < chatList.size(); j++) {
            IMChatMsgModel msg = chatList.get(j);
            if (hasImageTag(msg.content)) {
                String path = resolveLocalImagePath(msg.content);
                File file = new File(path);
                if (file.exists()) {
                    if (j <= position) {
                        i++;
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    item.type = 1;
                    handledList.add(item);
                } else if (j == position) {
                    i = -1;
                    break;
                }
            }
        }

        if (i == -1) {
            handledList.clear();
        } else {
            // The shared static list is replaced only on success, so the preview opens on the full
            // set with the clicked image at the returned index.
            PhotoSelection.selectedImages.clear();
            PhotoSelection.selectedImages.addAll(handledList);
        }
        return i;
    }

    /**
     * 将地址中的图片路径解析出来，相对路径补全为本地存储路径
     */
    public static String resolveLocalImagePath(String path) {
        // Takes the text between the first image start tag and the first end tag, so callers check
        // hasImageTag first. A path without a leading slash is taken as relative to the user's IM
        // folder.
        String imagePath = path.substring(path.indexOf(MessageTags.msgImageStart) + MessageTags.msgImageStart.length(),
                path.indexOf(MessageTags.msgImageEnd));
        if (!imagePath.startsWith("/")) {
            imagePath = getImStoragePath() + imagePath;
        }
        return imagePath;
    }

    /**
     * 创建消息，此消息用于发送
     */
    public static IMChatMsgModel createMsgModel(String userId, String receiver, String chatType) {
        IMChatMsgModel msg = new IMChatMsgModel();
        // A random UUID with its dashes removed gives a 32-character hex id.
        msg.msgid = UUID.randomUUID().toString().replace("-", "");
        msg.sender_userid = userId;
        msg.sendtime = IMRecordNames.getCurrentTime();
        msg.receiver_userid = receiver;
        msg.isshow = "1";
        msg.issend = "";
        msg.filestate = "3";
        msg.chattype = chatType;
        return msg;
    }

    /**
     * Each call builds new fragment instances; the array order is the tab order.
     */
    public static TabItem[] getTabs() {
        TabItem alerts = new TabItem("提醒", R.drawable.moa_tab_remind_normal,
                R.drawable.moa_tab_remind_selected, new FrmMessage2AlertsFragment());
        TabItem app = new TabItem("应用", R.drawable.moa_tab_app_normal,
                R.drawable.moa_tab_app_selected, new FrmMainAppFragment());
        TabItem contact = new TabItem("通讯录", R.drawable.moa_tabbar_contacts_normal,
                R.drawable.moa_tabbar_contacts_selected, new FrmContactsFragment());
        TabItem im = new TabItem("微消息", R.drawable.moa_tab_dialog_normal,
                R.drawable.moa_tab_dialog_selected, new IMChatFragment());

        return new TabItem[]{alerts, app, contact, im};
    }

    /**
     * Joins the text of every clip item; returns an empty string when the clipboard holds no clip.
     */
    public static String getClipboardText(Context context) {
        String returnText = "";
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        if (clipData == null) {
            return returnText;
        }
        int count = clipData.getItemCount();
        for (int i = 0; i < count; ++i) {
            returnText += clipData.getItemAt(i).coerceToText(context);
        }
        return returnText;
    }

    public static int getScreenHeight(Activity act) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity act) {
        Rect outRect = new Rect();
        // Reports the top edge of the window's visible frame, which is below the status bar.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        return outRect.top;
    }

    public static String getFileDownloadUrl(final Context context, IMChatMsgModel iMChatMsgModel) {
        String fileName = stripMsgTags(iMChatMsgModel.content);
        String mqtUrl = ServerConfig.getMqttUri();
        String remote = mqtUrl.replace("tcp", "http").replace("1883", "5880");
        String destination = "";
        String requrl = "";
        String ct = iMChatMsgModel.chattype;
        // Files (msgtype "1") are addressed by owner, then message id, then name. A personal file
        // is looked up under its sender and a group or room file under the receiver id, which
        // holds the group or room. Everything else uses the photo path, where only group and room
        // URLs carry an id segment.
        if ("1".equals(iMChatMsgModel.msgtype)) {// 文件
            if ("0".equals(ct)) {// 个人聊天
                destination = remote + context.getString(R.string.im_downloadFileURL) + iMChatMsgModel.sender_userid;
            } else if ("1".equals(ct)) { // 讨论组聊天
                destination = remote + context.getString(R.string.im_downloadGroupFileURL) + iMChatMsgModel.receiver_userid;
            } else {
                destination = remote + context.getString(R.string.im_downloadRoomFileURL) + iMChatMsgModel.receiver_userid;
            }
            requrl = destination + "/" + iMChatMsgModel.msgid + "/" + Uri.encode(fileName);
        } else {
            if ("0".equals(ct)) {// 个人聊天
                destination = remote + context.getString(R.string.im_downloadPhotoURL);
            } else if ("1".equals(ct)) { // 讨论组聊天
                destination = remote + context.getString(R.string.im_downloadGroupPhotoURL) + iMChatMsgModel.receiver_userid + "/";
            } else {
                destination = remote + context.getString(R.string.im_downloadRoomPhotoURL) + iMChatMsgModel.receiver_userid + "/";
            }
            requrl = destination + Uri.encode(fileName);
        }
        return requrl;
    }

    /**
     * @param msg
     * @return 去除msgImage,Recorder,File等标识后的Content
     */
    public static String stripMsgTags(String msg) {
        // A value starting with "[Msg_" and ending with "]" yields the text between its first "]"
        // and its last "["; otherwise the text inside the first image tag pair is returned.
        // Anything else gives an empty string.
        String result = "";
        if (msg.startsWith("[Msg_") && msg.endsWith("]")) {
            result = msg.substring(msg.indexOf("]") + 1, msg.lastIndexOf("["));
        } else if (hasImageTag(msg)) {
            result = msg.substring(msg.indexOf(MessageTags.msgImageStart) + MessageTags.msgImageStart.length(),
                    msg.indexOf(MessageTags.msgImageEnd));
        }
        return result;
    }

    /**
     * Turns a bracket tag such as "[b]" into "【b】" and its closer "[/b]" into "【/b】" at every
     * occurrence. This happens only when the first opener comes before the first closer; a missing
     * closer gives -1 and leaves s unchanged.
     */
    public static String wrapTagHighlight(String s, String tag) {
        try {
            String name = tag.substring(1, tag.length() - 1);
            int tagStart = s.indexOf(tag);
            int tagEnd = s.indexOf("[/" + name + "]");
            if (tagStart < tagEnd && s.contains(tag)) {
                return s.replace(tag, "【" + name + "】")
                        .replace("[/" + name + "]", "【/" + name + "】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * @param url    发送到服务端的URL
     * @param params 请求的表单域
     * @param file   要上传的文件
     */
    public static String postMultipart(String url, Map<String, String> params, File file) throws IOException {
        String result = null;
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String CHARSET = "UTF-8";

        URL urls = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST"); // Post方式
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

        // 首先组拼文本类型的参数
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
            sb.append(LINE_END);
            sb.append(entry.getValue());
            sb.append(LINE_END);
        }

        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        try {
        // getBytes() without an argument uses the platform default charset, not the declared
        // UTF-8.
        outStream.write(sb.toString().getBytes());


        if (file.exists()) {
            String fileName = file.getName();
            StringBuilder sp = new StringBuilder();
            sp.append(PREFIX);
            sp.append(BOUNDARY);
            sp.append(LINE_END);
            sp.append("Content-Disposition: form-data; name=\"upfile\"; filename=\"" + fileName + "\"" + LINE_END);
            sp.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
            sp.append(LINE_END);
            outStream.write(sp.toString().getBytes());
            InputStream is = new FileInputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            outStream.write(LINE_END.getBytes());
        }

        // The closing delimiter is the boundary with "--" on both sides; without it the server
        // cannot tell where the last part ends.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        outStream.write(end_data);
        outStream.flush();
        int res = conn.getResponseCode();
        if (res == 200) {
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int k = -1;
            byte[] buffer = new byte[256];
            while ((k = input.read(buffer)) >= 0) {
                bos.write(buffer, 0, k);
            }
            byte[] data = bos.toByteArray();

            input.close();
            result = new String(data);
        }
        } finally {
            outStream.close();
            conn.disconnect();
        }
        return result;
    }

    public static List<IMChatMsgModel> loadMsgList(String userGuid, int count, String chatType) {
        return ChatDbHelper.queryMsgList(userGuid, "", count, false, chatType);
    }

    public static void bindTimestamp(int index, View item, String msgtime, String lastTime) {
        TextView timestamp = (TextView) item.findViewById(R.id.timestamp);
        // The first row always shows its time; later rows show it only when needShowTime decides
        // the gap from the previous message is large enough.
        if (index == 0 || IMRecordNames.needShowTime(msgtime, lastTime)) {
            // Drops the last three characters of msgtime before formatting, so msgtime must be at
            // least three characters long.
            msgtime = msgtime.substring(0, msgtime.length() - 3);
            timestamp.setText(IMRecordNames.formatTime(msgtime));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            timestamp.setVisibility(View.GONE);
        }
    }

    public static void startMsgTask(int service, String pram, NbBarListener listener) {
        MsgTaskThread thread = new MsgTaskThread(service, listener);
        // url is set before start() so the new thread sees it from its first step.
        thread.url = pram;
        thread.start();
    }

    /**
     * row must contain "UserGuid" and "DisplayName". The guid is mapped to a sequence id, which
     * names the chat partner; an empty id or the user's own id ends in a toast instead of a chat.
     */
    public static void openChatFromMap(Activity activity, Intent data, HashMap<String, Object> row) {
        String fromid = row.get("UserGuid").toString();
        String sequenceId = ChatDbHelper.getSequenceId(fromid);
        String fromName = row.get("DisplayName").toString();
        if (TextUtils.isEmpty(sequenceId)) {
            ToastUtils.showToast(activity, "数据异常!");
        } else {
            String sequenceId_Current = AppConfigStore.getValue("MOAConfigKeys_SequenceId");
            if (!sequenceId.equals(sequenceId_Current)) {
                Intent intent = new Intent(activity, IMChattingActivity.class);
                intent.putExtra("fromSequenceId", sequenceId);
                intent.putExtra("fromName", fromName);
                intent.putExtra("type", "0");// 0 个人聊天 1 讨论组聊天 2 会议聊天
                activity.startActivity(intent);
                // The calling screen closes itself only when it was started with a non-empty
                // "from" extra.
                if (!TextUtils.isEmpty(data.getStringExtra("from"))) {
                    activity.finish();
                }
            } else {
                ToastUtils.showToast(activity, "您无法与自己聊天!");
            }

        }
    }

    public static void hideKeyboard(Context act, View focusView) {
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * Picks the type code that ForwardCallBack expects and the content to show in the chooser.
     */
    public static void forwardMessage(final Context context, IMChatMsgModel model, final Handler handler) {
        String content = model.content;
        int i;
        if ("0".equals(model.msgtype) && hasImageTag(content)) {
            // A pure image has exactly one start tag at index 0 and ends with the end tag. For
            // example, start+"a.jpg"+end becomes type 1 with the local path of a.jpg. Mixed text
            // becomes type 0, with every copy of the first image segment replaced by "[图片]".
            if (content.endsWith(MessageTags.msgImageEnd) && content.lastIndexOf(MessageTags.msgImageStart) == 0) {
                i = 1;
                content = resolveLocalImagePath(content);
            } else {
                i = 0;
                content = content.replace(
                        content.substring(content.indexOf(MessageTags.msgImageStart), content.indexOf(MessageTags.msgImageEnd)
                                + MessageTags.msgImageEnd.length()), "[图片]");
            }
        } else if ("1".equals(model.msgtype)) {
            content = stripMsgTags(content);
            // A file carries no duration, so an empty duration gives 2 (file) and any other gives
            // 3 (voice).
            i = TextUtils.isEmpty(model.duration) ? 2 : 3;
        } else {
            i = 0;
        }

        Intent intent = new Intent(context, MOAChoosePersonActivity.class);
        intent.putExtra("Choose_Tag_Single", content);
        intent.putExtra("MsgType", i);
        // The chooser reads this static field, so it must be set before the activity starts; a
        // later forward overwrites it.
        MOAChoosePersonActivity.singleCheckCallBack = new ForwardCallBack(context, handler, model, i, content);
        context.startActivity(intent);
    }

    public static void sendVolumeLevel(MediaRecorder mRecorder, Handler mHandler, int timeInterval) {
        if (mRecorder != null) {
            // The peak amplitude is turned into decibels as 20·log10(amp), then scaled by 14/100
            // and rounded, with a floor of 1. Example: an amplitude of 1000 gives 60 dB, then 8.4,
            // which rounds to 8; an amplitude of 1 or less gives 1. Nothing is sent when there is
            // no recorder.
            double db = mRecorder.getMaxAmplitude();
            db = db / 1;
            if (db > 1) {
                db = 20 * Math.log10(db);
            } else {
                db = 0;
            }

            int value = (int) Math.rint((db * 14 / 100));
            if (value < 1) {
                value = 1;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 4;
            msg.arg1 = value;
            mHandler.sendMessageDelayed(msg, timeInterval);
        }
    }

    public static void registerReceiver(UIDataReceiver receiver, Context mContext) {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            // The receiver listens only for UIDataReceiver.ACTION; a null receiver is ignored.
            filter.addAction(UIDataReceiver.ACTION);
            mContext.registerReceiver(receiver, filter);
        }
    }

    public static void downloadMsgFile(IMChatMsgModel msg, Context context) {
        // The name is cut to its last path segment, so the file is saved directly in the IM
        // folder.
        String fileName = toLocalFileName(stripMsgTags(msg.content));
        String url = getFileDownloadUrl(context, msg);
        String filepath = getImStoragePath();
        ChatSender chatSender = new ChatSender(context);
        AttachFileInfo attachFileInfo = new AttachFileInfo();
        attachFileInfo.fileName = fileName;
        attachFileInfo.url = url;
        attachFileInfo.tag = "IM";
        attachFileInfo.downloadState = 0;
        String entId = "";
        // getImStoragePath always ends with "/", so this strips that slash and saveDir is the
        // folder without it.
        int index = filepath.lastIndexOf("/");
        if (index == filepath.length() - 1) {
            entId = filepath.substring(0, index);
        } else {
            entId = filepath;
        }
        attachFileInfo.saveDir = entId;
        String size = msg.filesize;
        attachFileInfo.fileSize = size;
        AttachDownloadManager downloader = AttachDownloadManager.getInstance(context);
        // The listener is attached before download() starts.
        downloader.setDownloadListener(new DownloadListener(msg, chatSender, context, attachFileInfo));
        downloader.download(attachFileInfo, true);
        int msgid = msg.rowid;
        // Stores the message's rowid under the download's fileId, as fileId stands after
        // download() returns.
        AppConfigStore.setValue(attachFileInfo.fileId + "", msgid + "");
    }

    /**
     * 取文件名的最后一段，作为保存到本地目录下的文件名
     */
    private static String toLocalFileName(String name) {
        // "docs/a.txt" becomes "a.txt"; a bare "." or ".." becomes "_", so the saved name never
        // points at a directory.
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "_";
        }
        return base;
    }

    /**
     * 上传文件，包括语音与普通文件
     */
    public static void uploadMsgFile(IMChatMsgModel model, String userId, Context context, String chatType) {
        // When the stored row exists, content, send state, chat type and msgtype are refreshed
        // from it before the upload.
        Map map = ChatDbHelper.getMsgById(model.msgid);
        if (!map.isEmpty()) {
            model.content = map.get("Content").toString();
            model.issend = map.get("IsSend").toString();
            model.chattype = map.get("ChatType").toString();
            model.msgtype = map.get("MsgType").toString();
        }
        // Removing every known tag marker leaves the local file path.
        String filePath = model.content.replace(MessageTags.msgImageStart, "")
                .replace(MessageTags.msgImageEnd, "")
                .replace(MessageTags.msgRecordStart, "")
                .replace(MessageTags.msgRecordEnd, "")
                .replace(MessageTags.msgFileStart, "")
                .replace(MessageTags.msgFileEnd, "")
                .replace(MessageTags.msgShareFileStart, "")
                .replace(MessageTags.msgShareFileEnd, "");
        File file = new File(filePath);
        if (file.exists()) {
            String mqtUrl = ServerConfig.getMqttUri();
            String remote = mqtUrl.replace("tcp", "http").replace("1883", "5880");

            // A null uid makes startUpload send uptype "0"; that happens for msgtype "0" and for
            // no other msgtype.
            String uid = "0".equals(model.msgtype) ? null : userId;
            // The endpoint follows the chatType argument, not model.chattype; any value other than
            // "0", "1" or "2" posts to the bare host URL.
            if ("0".equals(chatType)) {
                remote += context.getString(R.string.im_uploadfileURL);
            } else if ("1".equals(chatType)) {
                remote += context.getString(R.string.im_uploadGroupfileURL);
            } else if ("2".equals(chatType)) {
                remote += context.getString(R.string.im_uploadRoomfileURL);
            }
            try {
                startUpload(remote, file, uid, model.msgid, context, model, chatType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A missing file gets a toast and the message is marked failed right away; no request
            // is made.
            ToastUtils.showToast(context, "您上传的文件不存在");
            ChatSender imst = new ChatSender(context);
            imst.onSendFailed(model.msgid, model.msgtype);
        }
    }

    /**
     * 将未读消息标记为已读，并向服务端发送消息状态
     */
    public static void markMsgRead(IMChatMsgModel model, String userId, ChatSender chatSender) {
        // Only unread messages (isshow "0") change. They are marked read locally before state "2"
        // is sent, so each message is reported at most once per model object.
        if ("0".equals(model.isshow)) {
            model.isshow = "1";
            // A personal chat reports to its sender; a group or meeting reports to the receiver
            // id, which names the group or meeting.
            String userGuid = "0".equals(model.chattype) ? model.sender_userid : model.receiver_userid;// 1讨论组、2会议

            chatSender.sendMsgState(model.chattype, model.msgid, userGuid, userId, "2", model.sendtime);
        }
    }

    public static void markAllRead(List<IMChatMsgModel> chatList, String userId, ChatSender chatSender) {
        for (IMChatMsgModel msg : chatList) {
            markMsgRead(msg, userId, chatSender);
        }
    }

    public static void startUpload(final String url, final File file, final String uid, final String signatureId,
                                   Context context, final IMChatMsgModel message, final String chatType) {
        if (file.exists()) {
            final ChatSender msgStore = new ChatSender(context);
            final Map<String, String> params = new HashMap<String, String>();
            // sid carries the message id. A non-null uid adds the uid field and switches uptype to
            // "1".
            params.put("sid", signatureId);
            String uptype = "0";
            if (uid != null) {
                params.put("uid", uid);
                uptype = "1";
            }
            // Group and room uploads name their target; a personal upload sends neither field.
            if ("1".equals(chatType)) {
                params.put("groupid", message.receiver_userid);
            } else if ("2".equals(chatType)) {
                params.put("roomid", message.receiver_userid);
            }
            params.put("uptype", uptype);

            // The request runs on a new thread; the result is reported through msgStore. If the
            // file is missing, nothing happens.
            new UploadThread(url, params, file, msgStore, message).start();
        }
    }

    public static void copy(String msg, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying.
        ClipData clip = ClipData.newPlainText("simple text", msg.trim());
        cm.setPrimaryClip(clip);
    }

    public static boolean isVoiceMsg(String msg) {
        return msg.startsWith(MessageTags.msgRecordStart) && msg.endsWith(MessageTags.msgRecordEnd);
    }

    public static boolean isFileMsg(String msg) {
        // Share-file tags count as files too; each tag pair must open and close the whole content.
        return (msg.startsWith(MessageTags.msgFileStart) && msg.endsWith(MessageTags.msgFileEnd))
                || (msg.startsWith(MessageTags.msgShareFileStart) && msg.endsWith(MessageTags.msgShareFileEnd));
    }

    public static String getAttachFlag(String content) {
        // Images are not counted as attachments here.
        return isFileMsg(content) || isVoiceMsg(content) ? "1" : "0";
    }

    public static boolean hasImageTag(String msg) {
        // The start tag must come before the first end tag; a missing end tag gives -1, so the
        // result is false.
        return msg.contains(MessageTags.msgImageStart)
                && msg.indexOf(MessageTags.msgImageStart) < msg.indexOf(MessageTags.msgImageEnd);
    }

    /**
     * Only voice messages yield a name. The inner text is cut to what lies between its last "_"
     * and its last "."; for example, "v_9_123.amr" gives "123".
     */
    public static String getFileNameFromMsg(String msg) {
        String result = "";
        if (isVoiceMsg(msg)) {
            result = msg.substring(msg.indexOf("]") + 1, msg.lastIndexOf("["));
            result = result.substring(result.lastIndexOf("_") + 1, result.lastIndexOf("."));
        }
        return result;
    }

    public static String getImStoragePath() {
        // The folder is per user and is created on every call if it is missing.
        String imPath = AppUtil.getStoragePath() + "/im/"
                + AppConfigStore.getValue("MOAConfigKeys_UserGuid") + "/";
        FileSizeFormatter.createDir(imPath);
        return imPath;
    }

    /**
     * Maps status "1"–"4" to not downloaded, failed, done and downloading; any other status, or
     * matching first two arguments, gives an empty string.
     */
    public static String getDownloadStatusText(String msgtype, String sender_userid, String downloadStatus) {
        String downloadStatusText = "";
        if (!msgtype.equals(sender_userid)) {
            if ("1".equals(downloadStatus)) {
                downloadStatusText = "　未下载";
            } else if ("2".equals(downloadStatus)) {
                downloadStatusText = "下载失败";
            } else if ("3".equals(downloadStatus)) {
                downloadStatusText = "下载成功";
            } else if ("4".equals(downloadStatus)) {
                downloadStatusText = "正在下载";
            }
        }
        return downloadStatusText;
    }

    public static void unregisterReceiver(UIDataReceiver receiver, Context mContext) {
        if (receiver != null) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                // unregisterReceiver throws for a receiver that is not registered; the exception
                // is caught here so a double unregister does not crash.
                e.printStackTrace();
            }
        }
    }

    public static String convertValue(String value) {
        return FileSizeFormatter.formatSize(value);
    }

    public static void showNewMessageNotification() {
        MOASetMessagePushModel appNotificationObject = NotificationHelper
                .loadPushSettings();
        // Nothing is shown unless new-message notifications are enabled in the push settings.
        if (appNotificationObject.isNotifhyEnable()) {
            Context mContext = AppUtil.getApplicationContext();
            Intent intent = new Intent();
            intent.setClass(mContext, MOAMainActivity.class);
            // Setting a fresh action each time makes the intent differ from earlier ones, so the
            // PendingIntent behind request code 3 is not reused.
            intent.setAction(System.currentTimeMillis() + "");
            NotificationManager nm = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 3, intent, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    mContext);
            mBuilder.setAutoCancel(true).setContentTitle("您有新的未读消息")
                    .setContentIntent(pendingIntent).setContentText("打开应用查看")
                    .setTicker("您有新的未读消息").setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.img_icon_chat)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    R.mipmap.ic_launcher));

            Notification notification = mBuilder.build();
            // Sound and vibration together use every default; either one alone uses just that;
            // neither leaves the defaults unset.
            if (appNotificationObject.isSoundEnable()
                    && appNotificationObject.isVibaEnable()) {
                notification.defaults = Notification.DEFAULT_ALL;
            } else if (appNotificationObject.isSoundEnable()) {
                notification.defaults = Notification.DEFAULT_SOUND;
            } else if (appNotificationObject.isVibaEnable()) {
                notification.defaults = Notification.DEFAULT_VIBRATE;
            }

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            nm.notify(1, notification);
        }
    }
}
