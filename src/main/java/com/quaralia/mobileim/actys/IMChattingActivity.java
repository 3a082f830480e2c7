/*
 * Runs one chat screen, either a personal chat (type "0") or a group chat, for the peer or group
 * in fromSequenceId. It loads pages of stored messages through IMChatLoadTask into mDataArrays,
 * the list the adapter also draws from. Outgoing text, image, file and voice messages are saved
 * and appended by updateUI, then sent through ChatSender or IMChatUtil.uploadMsgFile. The Handler
 * takes delete and resend requests, recording volume ticks and panel requests.
 * receiveMessageAction applies broadcast send states, upload progress, file states and new
 * messages to matching rows. Voice recording runs from onLongClick through onTouch to stopRecord,
 * which sends the file through sendFile.
 */
package com.quaralia.mobileim.actys;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.dimen.PhotoSelector;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.ChatSender;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.action.MessageReceiver;
import com.quaralia.mobileim.action.MessageTags;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.commonview.IMEmoteInputView;
import com.quaralia.mobileim.commonview.IMEmoticonsEditText;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMRecordNames;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.IMChatLoadTask;
import com.quaralia.mobileim.ui.ChatRecordAdapter;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.briralin.FileChooseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selectphotos.util.PhotoSelection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * IM聊天界面
 */
public class IMChattingActivity extends MOABaseActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, NbBarListener, MessageReceiver {

    /**
     * Built on the first nav-bar right tap in onNBRight and reused after that, so its items match
     * the type that was current when it was built.
     */
    private SideMenu popupWindow;
    /**
     * Own id, read from AppConfigStore in initData; every save, load and send passes it as the
     * local user.
     */
    String mySequenceId;

    // - 选择图片和文件框架
    private PhotoSelector photoSelector;
    // 消息发送
    ChatSender sendMsg;
    /**
     * Registered in initEvent and unregistered in onDestroy.
     */
    private UIDataReceiver dataReceiver = new UIDataReceiver();
    // ListView控件
    ListView mListView;
    /**
     * A pull-down gesture loads the next older page into the top of the list.
     */
    SwipeRefreshLayout mSwipeLayout;
    // 聊天记录adapter
    ChatRecordAdapter mAdapter;
    // 聊天记录数据集
    List<IMChatMsgModel> mDataArrays;
    // 发送按钮视图
    Button btnSend;
    // 语音(切换)视图
    Button btnSetVoiceMode;
    // 内容视图
    IMEmoticonsEditText etContent;
    // 长按发送语音视图
    private View tvSpeak;
    // 更多表情等按钮视图
    private Button btnMore;
    // 按下的Y坐标
    private float pointY;
    // 麦克风图片视图
    ImageView ivMic;

    // 底部更多按钮和表情选择父布局
    private LinearLayout llMore;
    // 底部表情选择布局
    private LinearLayout llEmoji;
    // 底部更多按钮布局
    private LinearLayout llMoreBtns;
    // 录音时显示Bar
    private RelativeLayout recording_container;
    // 倒计时提示,从10开始
    TextView recording_warn;

    // 按钮视图
    private ImageView ivEmoji, btnAttachs, btnTakephoto, btnFile, btnImage;

    /** 文件保存文件夹 **/
    private String folderPath;

    /**
     * Millisecond start of the current recording; 0 means no recording, so volume ticks in handler
     * case 4 are ignored and stopRecord treats the recording as too short.
     */
    long startRecordTime;
    // 媒体录音类
    MediaRecorder mRecorder = null;
    // 是否进行录音
    private boolean isStartRecord = false;
    /**
     * Whole seconds of the last recording, set by stopRecord and reset to 0 by sendFile; a
     * non-zero value makes sendFile tag the file as a voice record.
     */
    private int duration = 0;
    /**
     * Name of the current recording; the code appends it directly to folderPath to form the file
     * path.
     */
    private String voiceFileName;
    /**
     * Milliseconds between volume polls during the first 50 seconds of a recording; after that,
     * polls run every 1000 ms to drive the countdown.
     */
    int updateRecordDelay = 100;
    /**
     * Rows per page; pull-to-refresh asks for older rows only when the list already holds at least
     * this many.
     */
    int pageSize = 20;
    // 聊天联系人Id
    String fromSequenceId;
    // 聊天人名字
    String fromName;
    // 消息类型
    String type = "";
    /**
     * Task id passed to IMChatUtil.startMsgTask; refresh(int, Object) compares against it to apply
     * the online status to the title.
     */
    private int GetUserLoginStatus_TaskId = 0;
    /**
     * Shared by the file chooser and the attachment manager, so both results reach sendFile
     * through the same case in onActivityResult.
     */
    private final int ChooseFile_RC = 1003;

    /**
     * Views must exist before initEvent wires listeners to them, and initData then builds the
     * adapter and starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.im_chatting_activity);
        initViews();
        initEvent();
        initData(getIntent());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The right nav-bar icon opens the side menu built in onNBRight.
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.lv);
        tvSpeak = findViewById(R.id.btn_press_to_speak);
        btnTakephoto = (ImageView) findViewById(R.id.btn_takephoto);
        btnImage = (ImageView) findViewById(R.id.btn_image);
        btnFile = (ImageView) findViewById(R.id.btn_file);
        btnAttachs = (ImageView) findViewById(R.id.btn_attach);
        recording_container = (RelativeLayout) findViewById(R.id.recording_container);
        ivMic = (ImageView) findViewById(R.id.mic_image);
        recording_warn = (TextView) findViewById(R.id.recording_warn);
        btnSend = (Button) findViewById(R.id.btn_send);
        etContent = (IMEmoticonsEditText) findViewById(R.id.imet_sendmessage);
        etContent.setRelativeLayout((LinearLayout) findViewById(R.id.rl_bottom));
        final IMEmoteInputView inputView = (IMEmoteInputView) findViewById(R.id.vPager);
        inputView.setEditText(etContent);
        btnSetVoiceMode = (Button) findViewById(R.id.btn_set_mode_voice);
        // Tags 0 and 1 hold the toggle state of the voice, more and emoji buttons; onClick casts
        // them to int, so they must stay Integers.
        btnSetVoiceMode.setTag(0);
        btnMore = (Button) findViewById(R.id.btn_more);
        btnMore.setTag(0);
        ivEmoji = (ImageView) findViewById(R.id.iv_emoticons);
        ivEmoji.setTag(0);
        llMore = (LinearLayout) findViewById(R.id.more);
        llEmoji = (LinearLayout) findViewById(R.id.ll_face_container);
        llMoreBtns = (LinearLayout) findViewById(R.id.ll_btn_container);
    }

    /**
     * 初始化数据
     * 
     * @param intent
     */
    private void initData(Intent intent) {
        // One folder serves both the photo selector and the voice recordings.
        folderPath = IMChatUtil.getImStoragePath();
        photoSelector = new PhotoSelector();
        photoSelector.setFolderPath(folderPath);

        sendMsg = new ChatSender(this);

        // "0" selects the personal-chat branches below; any other value takes the group branches,
        // where "1" labels members as a group and other values as a discussion group.
        type = intent.getStringExtra("type");
        // 聊天人ID(如果是普通消息类型，为个人编号，如果为群消息类型，那么为群编号)
        fromSequenceId = intent.getStringExtra("fromSequenceId");
        fromName = intent.getStringExtra("fromName");
        mySequenceId = AppConfigStore.getValue("MOAConfigKeys_SequenceId");
        // 如果进到自己的名字，那么直接结束当前页面
        if (fromSequenceId.equals(mySequenceId)) {
            // Chatting with oneself closes the screen.
            finish();
        }
        // 如果是普通消息类型
        if ("0".equals(type)) {
            // 记录当前聊天用户
            AppConfigStore.setValue("IMConfigKeys_IsChatTo", fromSequenceId);
            // 检查该用户是否在线
            IMChatUtil.startMsgTask(GetUserLoginStatus_TaskId, fromSequenceId, this);
        } else {
            AppConfigStore.setValue("IMConfigKeys_IsChatTo", fromSequenceId + "_" + type);
        }
        // An empty status makes a personal-chat title show the offline suffix until the task
        // result arrives.
        refreshTitle("");
        // 取得屏幕的高度
        int screenHeight = IMChatUtil.getScreenHeight(getActivity());
        mDataArrays = new ArrayList<IMChatMsgModel>();
        // The adapter draws directly from mDataArrays, so every add, remove or clear here must be
        // followed by mAdapter.refresh().
        mAdapter = new ChatRecordAdapter(this, mDataArrays, mySequenceId, handler, screenHeight, getNbBar().root);
        mListView.setAdapter(mAdapter);
        showLoading();
        // isRefresh true with an empty lastRowId loads the newest page and replaces the list
        // contents.
        getLocalChatData(true, "");
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        btnSend.setOnClickListener(this);
        btnSetVoiceMode.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        btnTakephoto.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        btnFile.setOnClickListener(this);
        btnAttachs.setOnClickListener(this);
        tvSpeak.setOnLongClickListener(this);
        tvSpeak.setOnTouchListener(this);
        mListView.setOnTouchListener(this);
        etContent.setOnTouchListener(this);
        etContent.requestFocus();
        etContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Keeps the cursor at the end after every edit, including inserted emoticons.
                etContent.setSelection(etContent.getText().length());
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // Non-empty input shows the send button in place of the voice toggle; clearing the
            // text swaps them back.
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // 当输入框有内容的时候显示发送按钮
                if (!TextUtils.isEmpty(arg0)) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnSetVoiceMode.setVisibility(View.GONE);
                } else {
                    // 没有内容显示更多按钮
                    btnSend.setVisibility(View.GONE);
                    btnSetVoiceMode.setVisibility(View.VISIBLE);
                }
            }
        });
        // 下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first row is the oldest loaded, so its rowid is the cursor for the next
                // older page. For example, 20 rows whose first rowid is 481 load with lastRowId
                // "481".
                if (mDataArrays.size() >= pageSize) {
                    getLocalChatData(false, String.valueOf(mDataArrays.get(0).rowid));
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
        // Image loading pauses while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // UIDataReceiver注册，用于处理消息接收的UI更新
        IMChatUtil.registerReceiver(dataReceiver, getContext());
    }

    /**
     * 获取本地聊天记录
     * 
     * @param isRefresh
     * @param lastRowId
     */
    final void getLocalChatData(final boolean isRefresh, String lastRowId) {
        // The task receives the chat identity, the sender and a row cursor, and hands the loaded
        // List back through refreshHandler.
        IMChatLoadTask loadTask = new IMChatLoadTask();
        loadTask.msgType = type;
        loadTask.fromSequenceId = fromSequenceId;
        loadTask.mySequenceId = mySequenceId;
        loadTask.sendMsg = sendMsg;
        loadTask.pageSize = pageSize;
        loadTask.lastRowId = lastRowId;
        loadTask.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh(Object obj) {
                hideLoading();
                mSwipeLayout.setRefreshing(false);
                // An initial or full load replaces the list and scrolls to the newest message.
                if (isRefresh) {
                    mDataArrays.clear();
                    mDataArrays.addAll(((List<IMChatMsgModel>) obj));
                    mAdapter.refresh();
                    mListView.setSelection(mListView.getCount() - 1);
                } else {
                    List<IMChatMsgModel> list = (List<IMChatMsgModel>) obj;
                    if (list.size() > 0) {
                        // Transcript mode is off during the prepend so the list does not jump to
                        // the bottom. For example, with 20 rows shown and 20 older rows added,
                        // count is 20 and getCount() is 40, so selection 20 keeps the previously
                        // top row in place.
                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        int count = mDataArrays.size();
                        mDataArrays.addAll(0, list);
                        mAdapter.refresh();
                        mListView.setSelection(mListView.getCount() - count);
                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }
        };
        loadTask.start();
    }

    /**
     * 处理各种消息的Handler 1.删除消息 2.重发消息 4.录音时长变换（同时变换麦克风声音,50秒后开始倒计时） 5.显示表情面板
     * 6.显示更多按钮面板 7.发送普通文字消息 8.发送图片消息 9.发送文件消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What-codes: 1 removes a row, 2 resends, 4 is a recording volume tick, 5 and 6 open
            // the emoji or more panel, and 7, 8 and 9 send text, image or file messages built
            // elsewhere.
            final int what = msg.what;
            switch (what) {
                case 1:
                    // Removes by equals, so the object must be one held in mDataArrays.
                    IMChatMsgModel model = (IMChatMsgModel) msg.obj;
                    mDataArrays.remove(model);
                    mAdapter.refresh();
                    break;
                case 2:
                    // Resend chooses a path from the content. An image-tagged message with issend
                    // "2" is uploaded again and one with "0" is sent as an image, other msgtype
                    // "0" content is sent as text, and msgtype "1" is uploaded as a file.
                    IMChatMsgModel model1 = (IMChatMsgModel) msg.obj;
                    int position1 = mDataArrays.indexOf(model1);
                    if (model1.msgtype.equals("0")) {
                        if (model1.content.startsWith(MessageTags.msgImageStart)
                                && model1.content.endsWith(MessageTags.msgImageEnd)) {
                            // 图片消息
                            if ("2".equals(model1.issend)) {
                                IMChatUtil.uploadMsgFile(model1, mySequenceId, getContext(), type);
                            } else if ("0".equals(model1.issend)) {
                                sendMsg.sendMessage(model1, 1);
                            }
                        } else {
                            sendMsg.sendMessage(model1, 0);
                        }
                    } else if (model1.msgtype.equals("1")) {
                        // 文件消息
                        IMChatUtil.uploadMsgFile(model1, mySequenceId, getContext(), type);
                    }

                    ((IMChatMsgModel) mDataArrays.get(position1)).issend = "";
                    // Converts the list index to a child index among the visible rows. For
                    // example, item 25 with first visible 20 gives child 5.
                    int vtPosition1 = position1 - mListView.getFirstVisiblePosition();
                    View view1 = mListView.getChildAt(vtPosition1);
                    // 让发送状态显示为已发送状态
                    mAdapter.setSendState(view1, "");
                    mAdapter.refresh();
                    break;
                case 4:
                    // Ticks that arrive after stopRecord reset startRecordTime to 0 do nothing and
                    // schedule no further polls.
                    if (startRecordTime != 0) {
                        int second = (int) ((System.currentTimeMillis() - startRecordTime) / 1000);
                        // From second 50 the mic image gives way to a countdown. The first tick
                        // shows 10 and each later one-second tick subtracts 1; when it shows 0,
                        // stopRecord sends the recording, about 60 seconds in.
                        if (second >= 50) {
                            // 隐藏麦克风。开始显示倒计时提示
                            if (recording_warn.getTag() == null) {
                                ivMic.setVisibility(View.INVISIBLE);
                                recording_warn.setVisibility(View.VISIBLE);
                                // 10秒，倒计时
                                recording_warn.setTag(10);
                                recording_warn.setText("10");

                            } else {
                                int currentSecond = (Integer) recording_warn.getTag();
                                recording_warn.setText(currentSecond - 1 + "");
                                recording_warn.setTag(currentSecond - 1);
                                if (currentSecond - 1 < 1) {
                                    // 录音时间到,自动停止录音操作
                                    stopRecord();
                                    // Returning here skips scheduling another volume poll, because
                                    // the recorder is already released.
                                    return;
                                }
                            }
                            IMChatUtil.sendVolumeLevel(mRecorder, handler, 1000);
                        } else {
                            // arg1 carries the volume level, padded to two digits to pick the
                            // frame, so 7 selects img_im_record_animate_07.
                            int level = msg.arg1;
                            String strLev = level < 10 ? "0" + level : "" + level;
                            ivMic.setImageResource(ResourceUtil.getDrawableId("img_im_record_animate_" + strLev));
                            IMChatUtil.sendVolumeLevel(mRecorder, handler, updateRecordDelay);
                        }
                    }
                    break;
                case 5:
                    // Posted from onClick 100 ms after the keyboard is hidden.
                    showBottomLL(true);
                    break;
                case 6:
                    showBottomLL(false);
                    break;
                case 7:
                    // 发送文字消息
                    IMChatMsgModel model6 = (IMChatMsgModel) msg.obj;
                    // 如果对方接受者是当前聊天人
                    if (model6.receiver_userid.equals(fromSequenceId)) {
                        // Messages for the open chat are appended and saved through updateUI;
                        // others are only saved, and the message is sent either way.
                        updateUI(model6);
                    } else {
                        ChatDbHelper.saveMsg(model6, mySequenceId);
                    }
                    sendMsg.sendMessage(model6, 0);
                    break;
                case 8:
                    // 发送图片消息
                    IMChatMsgModel model7 = (IMChatMsgModel) msg.obj;
                    // 如果对方接受者是当前聊天人
                    if (model7.receiver_userid.equals(fromSequenceId)) {
                        updateUI(model7);
                    } else {
                        ChatDbHelper.saveMsg(model7, mySequenceId);
                    }
                    sendMsg.sendMessage(model7, 1);
                    break;
                case 9:
                    // 发送文件消息
                    IMChatMsgModel model8 = (IMChatMsgModel) msg.obj;
                    // 如果对方接受者是当前聊天人
                    if (model8.receiver_userid.equals(fromSequenceId)) {
                        updateUI(model8);
                    } else {
                        ChatDbHelper.saveMsg(model8, mySequenceId);
                    }
                    // Uses the model's own chattype rather than this screen's type, because the
                    // message may belong to another chat.
                    IMChatUtil.uploadMsgFile(model8, mySequenceId, getContext(), model8.chattype);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles a new-message broadcast for the open chat. An empty list loads a full page;
     * otherwise rows are queried from the last row's id, and the newest row's state is then
     * reported as "2".
     */
    private void refreshChatList(String currentUserId) {
        if (mDataArrays.isEmpty()) {
            List<IMChatMsgModel> list = IMChatUtil.loadMsgList(fromSequenceId, pageSize, type);
            mDataArrays.addAll(list);
        } else {
            int rowid = mDataArrays.get(mDataArrays.size() - 1).rowid;
            // A negative rowid is replaced by ChatDbHelper.getFallbackRowId, looked up from the
            // row's msgid and content.
            String lastRowId = (rowid < 0 ? ""
                    + ChatDbHelper.getFallbackRowId(mDataArrays.get(mDataArrays.size() - 1).msgid, mDataArrays
                            .get(mDataArrays.size() - 1).content) : rowid + "");
            List<IMChatMsgModel> list = ChatDbHelper.queryMsgs(currentUserId, lastRowId, 1, true, type);
            if (list != null) {
                for (IMChatMsgModel imChatMessageEntity : list) {
                    mDataArrays.add(imChatMessageEntity);
                }
            }
        }
        mAdapter.refresh();
        if (mListView.getCount() > 0) {
            mListView.setSelection(mListView.getCount() - 1);
        }
        // 发送未接收消息
        int lastIndex = mDataArrays.size() - 1;
        // The state is reported against the sender for personal chats and against the receiver
        // (the group) otherwise.
        sendMsg.sendMsgState(type, mDataArrays.get(lastIndex).msgid, (type.equals("0") ? mDataArrays.get(lastIndex).sender_userid
                : mDataArrays.get(lastIndex).receiver_userid), mySequenceId, "2", mDataArrays.get(lastIndex).sendtime);
    }

    /**
     * Adds an online suffix only for personal chats: "1" computer, "2" phone, "3" OA, and anything
     * else offline with a grey title. Group titles show the name alone.
     */
    private void refreshTitle(String status) {
        // 设置NbBar标题
        String title = fromName;
        if ("0".equals(type)) {
            getNbBar().nbTitle.setTextColor(getResources().getColor(R.color.white));
            if ("1".equals(status)) {
                title += "(电脑在线)";
            } else if ("2".equals(status)) {
                title += "(手机在线)";
            } else if ("3".equals(status)) {
                title += "(OA在线)";
            } else {
                title += "(离线)";
                getNbBar().nbTitle.setTextColor(getResources().getColor(R.color.title_grey));
            }
        }
        getNbBar().nbTitle.setText(title);
    }

    /**
     * 发送文件消息
     * 
     * @param file
     */
    private void sendFile(File file) {
        // duration decides between record and file tags and is reset at once, so a later chosen
        // file is not tagged as voice. For example, a 4-second recording gives duration "4" and
        // record tags, while a chooser file gives "" and file tags.
        String path = file.getAbsolutePath();
        IMChatMsgModel model = IMChatUtil.createMsgModel(mySequenceId, fromSequenceId, type);
        model.msgtype = "1";
        model.duration = (duration < 1 ? "" : duration + "");
        duration = 0;
        model.filesize = file.length() + "";
        if (TextUtils.isEmpty(model.duration)) {
            model.content = MessageTags.msgFileStart + path + MessageTags.msgFileEnd;
        } else {
            model.content = MessageTags.msgRecordStart + path + MessageTags.msgRecordEnd;
        }
        // 如果没有连接那么显示为未发送状态
        if (!FrmMqttService.isMqttConnected()) {
            // Without an MQTT connection the message is stored as unsent ("0"), which a resend
            // through handler case 2 uploads later.
            model.issend = "0";
        } else {
            IMChatUtil.uploadMsgFile(model, mySequenceId, getContext(), type);
        }
        updateUI(model);
    }

    /**
     * 发送图片消息
     * 
     * @param path
     */
    private void sendPhoto(String path) {
        // The image is shown and saved before sendMessage runs, using mode 1, the image mode.
        IMChatMsgModel model = IMChatUtil.createMsgModel(mySequenceId, fromSequenceId, type);
        model.msgtype = "0";
        model.content = MessageTags.msgImageStart + path + MessageTags.msgImageEnd;
        updateUI(model);
        sendMsg.sendMessage(model, 1);
    }

    /**
     * 发送消息文本。
     */
    private void sendText() {
        // The text is trimmed and double quotes are escaped before wrapping, so say "hi" becomes
        // say \"hi\"; blank input only shows a toast.
        String content = etContent.getText().toString().trim();
        if (content.contains("\"")) {
            content = content.replace("\"", "\\\"");
        }
        if (content.length() > 0) {
            IMChatMsgModel model = IMChatUtil.createMsgModel(mySequenceId, fromSequenceId, type);
            // Runs wrapTagHighlight once for each start marker: image, file and record.
            model.content = IMChatUtil.wrapTagHighlight(IMChatUtil.wrapTagHighlight(
                    IMChatUtil.wrapTagHighlight(content, MessageTags.msgImageStart), MessageTags.msgFileStart),
                    MessageTags.msgRecordStart);
            model.msgtype = "0";
            // Clearing the input fires onTextChanged, which brings the voice toggle back.
            etContent.setText("");
            updateUI(model);
            sendMsg.sendMessage(model, 0);
        } else {
            ToastUtils.showToast(this, "不能发送空白消息");
        }
    }

    /**
     * 显示底部的功能面板
     */
    final void showBottomLL(boolean selectEmoji) {
        // True shows the emoji grid and resets the more button; false shows the button grid and
        // resets the emoji button. Both return the voice toggle to text mode.
        if (selectEmoji) {
            btnMore.setTag(0);
            btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
            llMoreBtns.setVisibility(View.GONE);
            llEmoji.setVisibility(View.VISIBLE);
        } else {
            ivEmoji.setTag(0);
            ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
            llMoreBtns.setVisibility(View.VISIBLE);
            llEmoji.setVisibility(View.GONE);
        }
        btnSetVoiceMode.setBackgroundResource(R.drawable.im_chatting_setmode_voice_btn);
        btnSetVoiceMode.setTag(0);
        tvSpeak.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        llMore.setVisibility(View.VISIBLE);
    }

    /**
     * 开始录音 开始显示倒计时和变换麦克风的显示
     * 
     * @param audioPath
     */
    private void startRecord(String audioPath) {
        // 如果录音开始过
        if (mRecorder != null) {
            // A recorder left from an earlier recording is released before a new one is made.
            mRecorder.reset();
            mRecorder.release();
        }
        // MediaRecorder needs this order: source, then format, then file and encoder, then prepare
        // before start. Here it records AMR narrowband, 8000 Hz, mono.
        mRecorder = new MediaRecorder();
        // 设置录音来源
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录音格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioSamplingRate(8000);
        mRecorder.setAudioChannels(1);
        // 设置录音保存地址
        mRecorder.setOutputFile(audioPath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // With isStartRecord false, stopRecord deletes the partial file instead of sending it.
            isStartRecord = false;
            stopRecord();
            return;
        }
        mRecorder.start();
        // The first volume poll fires after updateRecordDelay and drives handler case 4 until
        // stopRecord.
        IMChatUtil.sendVolumeLevel(mRecorder, handler, updateRecordDelay);
        recording_container.setVisibility(View.VISIBLE);
    }

    /**
     * 停止录音，结束计时，如果时间小于1S会提示时间过短
     */
    final void stopRecord() {
        // Runs on release, on an upward cancel, when the countdown ends and in onDestroy; it
        // always hides the recording UI first.
        recording_container.setVisibility(View.GONE);
        recording_warn.setVisibility(View.GONE);
        recording_warn.setTag(null);
        ivMic.setVisibility(View.VISIBLE);
        tvSpeak.setBackgroundResource(R.drawable.im_chat_normal_speak_btn);
        tvSpeak.setPressed(false);
        long time = System.currentTimeMillis();
        if (isStartRecord) {
            // Recordings under 1000 ms, or with no start time or recorder, are discarded with a
            // toast.
            if (time - startRecordTime < 1000 || startRecordTime == 0 || mRecorder == null) {
                ToastUtils.showToast(getActivity(), "录音时间过短");
                FileSizeFormatter.deleteFile(new File(folderPath + voiceFileName));
            } else {
                mRecorder.stop();
                // Truncated to whole seconds, so 4.7 s gives 4; sendFile reads this value to
                // choose the record tags.
                duration = (int) ((time - startRecordTime) / 1000);
                // 发送文件
                sendFile(new File(folderPath + voiceFileName));
            }
        } else {
            // A cancelled recording (isStartRecord false) deletes its file without sending.
            FileSizeFormatter.deleteFile(new File(folderPath + voiceFileName));
        }
        startRecordTime = 0;
        isStartRecord = false;
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        // The touch listener is removed here and attached again by onLongClick when the next
        // recording starts.
        tvSpeak.setOnTouchListener(null);
    }

    /**
     * 发送了消息后刷新界面
     */
    final void updateUI(IMChatMsgModel model) {
        // Every message sent or shown here is stored first, then appended and the list scrolled to
        // it.
        ChatDbHelper.saveMsg(model, mySequenceId);
        // 增加消息到数据集中
        mDataArrays.add(model);
        // 通知adapter刷新
        mAdapter.refresh();
        // 显示发送后的消息
        mListView.setSelection(mListView.getCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4097 and 4098 match the request codes passed to openGallery and openCamera in onClick.
        switch (requestCode) {
            case 4097:
                if (resultCode == RESULT_OK) {
                    String path = photoSelector.getSelectedPath(getActivity(), data);
                    File file = new File(path);
                    if (file.exists()) {
                        sendPhoto(path);
                    } else {
                        ToastUtils.showToast(getContext(), "您选择的图片不存在");
                    }
                }
                break;
            case 4098:
                if (resultCode == RESULT_OK) {
                    sendPhoto(photoSelector.getCameraPath());
                }

                break;
            case ChooseFile_RC:
                if (resultCode == RESULT_OK) {
                    // Both the file chooser and the attachment manager return the picked file in
                    // the "path" extra.
                    String path = data.getStringExtra("path");
                    File file = new File(path);
                    if (file.exists()) {
                        sendFile(file);
                    } else {
                        ToastUtils.showToast(getContext(), "您选择的文件不存在");
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            sendText();
        } else if (v == btnSetVoiceMode) {// 不识别这个键是键盘还是录音状态，所以进行判断显示
            // Tag 0 switches to hold-to-speak: it hides the keyboard, input and panels and resets
            // both panel buttons. Tag 1 returns to text input.
            if ((int) (v.getTag()) == 0) {
                v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);
                v.setTag(1);
                IMChatUtil.hideKeyboard(getContext(), etContent);
                tvSpeak.setVisibility(View.VISIBLE);
                etContent.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
                ivEmoji.setTag(0);
                ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
                btnMore.setTag(0);
                btnMore.setBackgroundResource(R.drawable.im_type_select_btn);

            } else {
                v.setTag(0);
                v.setBackgroundResource(R.drawable.im_chatting_setmode_voice_btn);
                tvSpeak.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
            }
        } else if (v == ivEmoji) { // 显示表情
            // A second tap closes the panel. Otherwise the keyboard is hidden and code 5 is posted
            // 100 ms later to open the emoji grid.
            if ((int) v.getTag() == 1) {
                v.setTag(0);
                v.setBackgroundResource(R.drawable.im_emoj_select_btn);
                llMore.setVisibility(View.GONE);
            } else {
                v.setTag(1);
                v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);

                IMChatUtil.hideKeyboard(getContext(), etContent);
                handler.sendEmptyMessageDelayed(5, 100);
            }
        } else if (v == btnMore) // 显示更多
        {
            // Same toggle as the emoji button, but code 6 opens the more-button grid.
            if ((int) v.getTag() == 1) {
                v.setTag(0);
                v.setBackgroundResource(R.drawable.im_type_select_btn);
                llMore.setVisibility(View.GONE);
            } else {
                v.setTag(1);
                v.setBackgroundResource(R.drawable.im_chatting_setmode_keyboard_btn);
                IMChatUtil.hideKeyboard(getContext(), etContent);
                handler.sendEmptyMessageDelayed(6, 100);
            }
        } else if (v == btnTakephoto) // 拍照
        {
            photoSelector.openCamera(getActivity(), 4098);
        } else if (v == btnImage) // 选择图片
        {
            photoSelector.openGallery(getActivity(), 4097);
        } else if (v == btnFile) // 选择文件
        {
            FileChooseActivity.start(getActivity(), ChooseFile_RC, ErrorMessages.getCurrent().rootPath,
                    ErrorMessages.getCurrent().defaultPath);
        } else if (v == btnAttachs) {
            // 选择附件
            Intent i_downattach = new Intent(this, MOADownloadAttachManagerActivity.class);
            i_downattach.putExtra("from", IMChattingActivity.class.getName());
            startActivityForResult(i_downattach, ChooseFile_RC);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen is destroyed is treated as cancelled, so its
        // file is deleted rather than sent.
        if (mRecorder != null) {
            isStartRecord = false;
            stopRecord();
        }
        mAdapter.release();
        IMChatUtil.unregisterReceiver(dataReceiver, getContext());
        PhotoSelection.clearSelected();
    }

    @Override
    public boolean onLongClick(View v) {
        // 如果为长按就是进入录音状态,开始录音
        if (v == tvSpeak) {
            // Starts a recording named by IMRecordNames with an ".amr" suffix. pointY is set to
            // NaN so the next touch event stores its Y as the cancel baseline.
            isStartRecord = true;
            startRecordTime = System.currentTimeMillis();
            tvSpeak.setBackgroundResource(R.drawable.im_chat_press_speak_btn);
            voiceFileName = IMRecordNames.generateFileName() + ".amr";
            startRecord((folderPath + voiceFileName));
            pointY = Float.NaN;
            tvSpeak.setOnTouchListener(this);
        }
        // Returning false leaves the touch stream to onTouch, which then handles release and
        // cancel.
        return false;
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        IMChatUtil.hideKeyboard(getContext(), etContent);
        // Personal menus hold view (0) and delete (1); group menus hold members (0), view (1) and
        // delete (2).
        if (popupWindow == null) {
            String[] iconTexts = null;
            int[] icons = null;
            if ("0".equals(type)) {
                iconTexts = new String[] { "查看记录", "删除记录" };
                icons = new int[] { R.drawable.img_im_recordsearch, R.drawable.img_im_clearrecent };
            } else {
                iconTexts = new String[] { ("1".equals(type) ? "群成员" : "讨论组成员"), "查看记录", "删除记录" };
                icons = new int[] { R.drawable.img_im_person, R.drawable.img_im_recordsearch,
                        R.drawable.img_im_clearrecent };
            }
            popupWindow = new SideMenu(getActivity(), getNbBar().nbRight, iconTexts, icons, new IconClickListener() {

                @Override
                public void iconClick(int postition) {
                    // Position 2, or position 1 in a personal chat, clears the stored records and
                    // the list. For example, a group tap on 1 opens the record screen, while a
                    // personal tap on 1 deletes.
                    if (postition != 2 && !("0".equals(type) && postition == 1)) {
                        if (postition == 0 && !"0".equals(type)) {
                            Intent i = new Intent(getContext(), IMGroupsMemberActivity.class);
                            i.putExtra("groupId", fromSequenceId);
                            i.putExtra("type", type);
                            startActivity(i);
                        } else if (("0".equals(type) && postition == 0) || (!"0".equals(type) && postition == 1)) {
                            Intent i = new Intent(getContext(), IMChatRecordActivity.class);
                            i.putExtra("fromSequenceId", fromSequenceId);
                            i.putExtra("fromName", fromName);
                            i.putExtra("type", type);
                            startActivity(i);
                        }
                    } else {
                        ChatDbHelper.clearChatRecords(fromSequenceId, type);
                        mDataArrays.clear();
                        mAdapter.refresh();
                    }
                }
            });
        }
        popupWindow.toggle();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the screen for the new intent's chat, rebuilding the list and adapter before
        // super runs.
        initData(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the open-chat key that onStop cleared, in the same format initData uses.
        if ("0".equals(type)) {
            AppConfigStore.setValue("IMConfigKeys_IsChatTo", fromSequenceId);
        } else {
            AppConfigStore.setValue("IMConfigKeys_IsChatTo", fromSequenceId + "_" + type);
        }
        // 设置当前聊天人
        AppVersionUtil.setActiveChat(fromSequenceId, type, getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An empty value marks that no chat is open while the screen is stopped.
        AppConfigStore.setValue("IMConfigKeys_IsChatTo", "");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 再次监听到开始录音按钮的监听判断,已经开始录音。
        if (v == tvSpeak) {
            // While recording, the speak button consumes every event. A NaN pointY takes the
            // current Y as the baseline, release stops and sends, and an upward move cancels.
            if (isStartRecord) {
                // 记录按下时的Y坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN || Float.isNaN(pointY)) {
                    pointY = event.getY();
                }
                // 手离开屏幕时做判断
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 松开结束录音
                    stopRecord();
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A slide upward of more than 20 pixels from the point where recording started
                    // cancels the recording.
                    if (pointY - event.getY() > 20) {
                        // 向上滑动超过20则取消录音
                        mRecorder.stop();
                        isStartRecord = false;
                        stopRecord();
                        return false;
                    }
                }
                // Consuming the events keeps them from reaching other click handling while a
                // recording runs. When not recording, falling through to false lets the long press
                // start one.
                return true;
            }
            // 判断点击了listview，需要改变emoji与更多功能布局的显隐。
        } else if (v == mListView) {
            // A tap on the list or the input closes the bottom panel and resets both panel
            // buttons, then returns false so normal touch handling continues.
            IMChatUtil.hideKeyboard(getContext(), etContent);
            llMore.setVisibility(View.GONE);
            btnMore.setTag(0);
            btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
            ivEmoji.setTag(0);
            ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
            return false;
        } else if (v == etContent) {
            llMore.setVisibility(View.GONE);
            ivEmoji.setTag(0);
            ivEmoji.setBackgroundResource(R.drawable.im_emoj_select_btn);
            btnMore.setTag(0);
            btnMore.setBackgroundResource(R.drawable.im_type_select_btn);
            return false;
        }
        return false;
    }

    /**
     * UI更新广播接收类
     */
    @Override
    public void receiveMessageAction(Context context, Intent intent) {

        // 如果退出群
        String refFlag = intent.getStringExtra("NOTIFI_REFLAG");
        // Closes the screen when the flag names this chat's group id and type.
        if ("03".equals(refFlag) || "04".equals(refFlag)) {
            String groupid = intent.getStringExtra("groupid");
            if (fromSequenceId.equals(groupid) && type.equals(intent.getStringExtra("type"))) {
                finish();
                return;
            }
        }

        // A send-state broadcast updates the first row with that msgId and its visible view; rows
        // off screen take the new state from the model when they are drawn again.
        String sendState = intent.getStringExtra("sendState");
        if (sendState != null) {
            String msgId = intent.getStringExtra("msgId");
            int firstPosition = mListView.getFirstVisiblePosition();
            for (int index = 0; index < mDataArrays.size(); index++) {
                if (mDataArrays.get(index).msgid.equals(msgId)) {
                    mDataArrays.get(index).issend = sendState;
                    // 取得当前视图
                    View view = mListView.getChildAt(index - firstPosition);
                    if (view != null) {
                        mAdapter.setSendState(view, sendState);
                    }
                    return;
                }
            }
            return;
        }
        // A progress broadcast touches only the visible view of the matching row and changes no
        // model data.
        String percent = intent.getStringExtra("percent");
        if (percent != null) {
            String msgId = intent.getStringExtra("msgId");
            int firstPosition = mListView.getFirstVisiblePosition();
            for (int index = 0; index < mDataArrays.size(); index++) {
                if (mDataArrays.get(index).msgid.equals(msgId)) {
                    // 取得当前视图
                    View view = mListView.getChildAt(index - firstPosition);
                    if (view != null) {
                        mAdapter.setProgress(view, percent);
                    }
                    return;
                }
            }
            return;
        }

        String currentUserId = intent.getStringExtra("fromSequenceId");
        // A broadcast for the open chat appends the new rows through refreshChatList.
        if (fromSequenceId.equals(currentUserId)) {
            refreshChatList(fromSequenceId);
        } else {
            // 文件已经下载或正在下载。
            if (intent.hasExtra("id")) {
                // File-state broadcasts carry a rowid, searched from the newest row backward. For
                // example, with 30 rows, i = 0 checks position 29.
                int rowId = intent.getIntExtra("id", 0);
                for (int i = 0; i < mDataArrays.size(); i++) {
                    int position = mDataArrays.size() - (i + 1);
                    IMChatMsgModel model = mDataArrays.get(position);
                    if (model.rowid == rowId) {
                        model.filestate = ChatDbHelper.getFileState(rowId);
                        View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                        if (view != null) {
                            mAdapter.updateFileState(view, model);
                        }
                        return;
                    }
                }
                return;
            } else {
                // Otherwise a serialized entity in the broadcast is uploaded, using its own
                // chattype.
                IMChatMsgModel model = (IMChatMsgModel) intent.getSerializableExtra("entity");
                if (model != null) {
                    IMChatUtil.uploadMsgFile(model, mySequenceId, context, model.chattype);
                }
            }

        }
    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Only the online-status task's result is used; the status string becomes the title suffix
        // through refreshTitle.
        if (GetUserLoginStatus_TaskId == taskId && obj != null) {
            refreshTitle((String) obj);
        }
    }
}
