/*
 * Composes a mail: a new one, or a reply or forward of the mail in the "detailInfo" extra, as
 * chosen by the "viewtitle" extra. The chosen map holds the picked people of the To, Cc and Bcc
 * fields, and showPeople and guidsOf read it. attachments holds the files, and showAttachments
 * redraws them from it after every change. Sending runs in two steps. A background task first
 * copies the attachment list, downloads any forwarded attachment that has no local path, and
 * uploads everything under a fresh outbox guid. Only when that upload succeeds does MailSend go
 * out with the same guid; its reply comes back through refresh.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.FileChooseActivity;
import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOAMailSignAction;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.model.MOAEmailAttachModel;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.request.MailSend;
import com.quaralia.mobileoa.request.UploadAttachmentTask;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Writes a mail: new, or a reply / forward of the mail in the "detailInfo" extra (the title says
 * which). Receivers, copies and blind copies come from the person chooser; attachments from the
 * attachment library or local files (a forward carries the original's). Sending uploads the
 * attachments under a new outbox guid, then sends the mail with it.
 */
public class MOAMailEditActivity extends MOABaseActivity implements View.OnClickListener,
        MOAChoosePersonActivity.CheckCallBack {
    /**
     * The To, Cc and Bcc tags key the chosen map and name the field for the person chooser.
     * TAG_ATTACH marks this screen's request to the attachment chooser.
     */
    static final String TAG_TO = "MailTo", TAG_CC = "MailCc", TAG_BCC = "MailBcc", TAG_ATTACH = "MailAttach";
    /**
     * SEND_TASK is the id MailSend reports to refresh, and FILE_CHOOSE is the request code of the
     * local file chooser.
     */
    static final int SEND_TASK = 1, FILE_CHOOSE = 2;

    TextView tvTo, tvCc, tvBcc, tvQuote;
    EditText etSubject, etContent;
    LinearLayout linAttachList;
    CheckBox cbNotice;
    /** The chosen people of each field, keyed by UserGuid, as the person chooser gives them. */
    final HashMap<String, HashMap<String, Object>> chosen = new HashMap<String, HashMap<String, Object>>();
    /** Attachments: "name", and "path" (a local file) or "url" (an attachment of the forwarded mail). */
    final List<HashMap<String, Object>> attachments = new ArrayList<HashMap<String, Object>>();
    /**
     * The quote is appended after the typed body when sending; a new mail quotes nothing.
     */
    String quoteHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        setLayout(R.layout.moa_emailedit_layout);
        tvTo = (TextView) findViewById(R.id.tvTo);
        tvCc = (TextView) findViewById(R.id.tvCc);
        tvBcc = (TextView) findViewById(R.id.tvBcc);
        tvQuote = (TextView) findViewById(R.id.tvQuote);
        etSubject = (EditText) findViewById(R.id.etSubject);
        etContent = (EditText) findViewById(R.id.etContent);
        linAttachList = (LinearLayout) findViewById(R.id.linAttachList);
        cbNotice = (CheckBox) findViewById(R.id.cbNotice);
        tvTo.setOnClickListener(this);
        tvCc.setOnClickListener(this);
        tvBcc.setOnClickListener(this);
        findViewById(R.id.tvAddAttach).setOnClickListener(this);
        getNbBar().nbRightText.setText("发送");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        // Each field gets its map up front, so chosen.get returns non-null for all three tags in
        // showPeople, guidsOf and onNBRight.
        for (String tag : new String[]{TAG_TO, TAG_CC, TAG_BCC}) {
            chosen.put(tag, new HashMap<String, Object>());
        }

        MOAEmailDetailModel detail = (MOAEmailDetailModel) getIntent().getSerializableExtra("detailInfo");
        if (detail != null) {
            // Any title other than "回复" is treated as a forward.
            boolean reply = "回复".equals(getIntent().getStringExtra("viewtitle"));
            etSubject.setText((reply ? "回复：" : "转发：") + detail.Subject);
            // The original sender, time, receivers, subject and content are put into the quote as
            // they are, and the original content stays as HTML.
            quoteHtml = "<br/><br/>------------------ 原始邮件 ------------------<br/>发件人：" + detail.FROMDISPNAME
                    + "<br/>发送时间：" + detail.SENDTIME + "<br/>收件人：" + detail.ToUserDispNameList + "<br/>主题："
                    + detail.Subject + "<br/><br/>" + detail.MailContent;
            tvQuote.setText(Html.fromHtml(quoteHtml));
            tvQuote.setVisibility(View.VISIBLE);
            if (reply && detail.FROMDISPNAME != null) {
                // the sender, as the address book names him
                ArrayList found = new OuUserSyncManager(this).searchUsers(detail.FROMDISPNAME);
                for (Object o : found) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> user = (HashMap<String, Object>) o;
                    if (detail.FROMDISPNAME.equals(user.get("DisplayName"))) {
                        // check marks the person as preselected when the map is handed back to the
                        // chooser.
                        user.put("check", true);
                        chosen.get(TAG_TO).put(String.valueOf(user.get("UserGuid")), user);
                    }
                }
                showPeople(TAG_TO);
            } else if (!reply && detail.attachList != null) {
                for (MOAEmailAttachModel attach : detail.attachList) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", attach.ATTACHFILENAME);
                    map.put("url", attach.DownLoadUrl);
                    map.put("size", attach.AttachLength);
                    attachments.add(map);
                }
                showAttachments();
            }
        }
    }

    TextView fieldOf(String tag) {
        // Any tag other than To or Cc maps to the Bcc field.
        return TAG_TO.equals(tag) ? tvTo : TAG_CC.equals(tag) ? tvCc : tvBcc;
    }

    void showPeople(String tag) {
        StringBuilder names = new StringBuilder();
        for (Object user : chosen.get(tag).values()) {
            // Example: two chosen people X and Y show as "X;Y;", in the map's iteration order.
            names.append(((Map<?, ?>) user).get("DisplayName")).append(";");
        }
        fieldOf(tag).setText(names);
    }

    /** The chosen people of a field as "guid;guid;". */
    String guidsOf(String tag) {
        StringBuilder guids = new StringBuilder();
        for (String guid : chosen.get(tag).keySet()) {
            guids.append(guid).append(";");
        }
        // Example: two receivers give "g1;g2;". An empty field gives an empty string.
        return guids.toString();
    }

    @Override
    public void onClick(View v) {
        if (v == tvTo || v == tvCc || v == tvBcc) {
            String tag = v == tvTo ? TAG_TO : v == tvCc ? TAG_CC : TAG_BCC;
            // Passes a copy of the field's map, so the chooser's changes reach this screen only
            // through checkedCallBack.
            MOAMailSignAction.openChoosePerson(getActivity(), tag, new HashMap<String, Object>(chosen.get(tag)), this);
        } else {
            ActionSheet sheet = new ActionSheet(getActivity());
            sheet.setCancelButtonTitle("取消");
            sheet.addItems("附件库", "本地文件");
            sheet.setItemClickListener(new ActionSheetItemListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        // The attachment chooser takes its callback and tag through static fields,
                        // which are set before it starts. Every chosen file is added by its local
                        // path.
                        MOAChooseAttachListActivity.checkFileCallBack = new MOAChooseAttachListActivity.CheckFileCallBack() {
                            @Override
                            public void checkedCallBack(String tag, ArrayList<AttachFileInfo> files,
                                    HashMap<Integer, AttachFileInfo> checkFile) {
                                if (TAG_ATTACH.equals(tag)) {
                                    for (AttachFileInfo file : files) {
                                        addLocalFile(file.path);
                                    }
                                }
                            }
                        };
                        MOAChooseAttachListActivity.tag = TAG_ATTACH;
                        startActivity(new Intent(getActivity(), MOAChooseAttachManagerActivity.class));
                    } else {
                        // The chosen path comes back in onActivityResult under FILE_CHOOSE.
                        FileChooseActivity.start(getActivity(), FILE_CHOOSE, ErrorMessages.getInstance().fileChooseMessage,
                                ErrorMessages.getInstance().fileChooseHint);
                    }
                }
            });
            sheet.setCancelableOnTouchOutside(true);
            sheet.show();
        }
    }

    @Override
    public void checkedCallBack(String checkTag, ArrayList<MOAUserModel> users, HashMap<String, Object> checkObject) {
        // Callbacks for tags this screen did not open are ignored. The field's selection is
        // replaced, not merged.
        if (chosen.containsKey(checkTag)) {
            chosen.get(checkTag).clear();
            chosen.get(checkTag).putAll(checkObject);
            showPeople(checkTag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful choice that returns data adds a file, from the "path" extra.
        if (requestCode == FILE_CHOOSE && resultCode == RESULT_OK && data != null) {
            addLocalFile(data.getStringExtra("path"));
        }
    }

    void addLocalFile(String path) {
        File file = new File(path);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", file.getName());
        map.put("path", path);
        // Local files get their size formatted here, while forwarded ones keep the size from the
        // original mail.
        map.put("size", FileSizeFormatter.format(file.length()));
        attachments.add(map);
        showAttachments();
    }

    void showAttachments() {
        // All rows are rebuilt on each change. Each delete button removes its own map by reference
        // and redraws the list.
        linAttachList.removeAllViews();
        for (final HashMap<String, Object> attach : attachments) {
            View row = getLayoutInflater().inflate(R.layout.moa_email_addattach_adapter, linAttachList, false);
            ((TextView) row.findViewById(R.id.tvAttachName)).setText(String.valueOf(attach.get("name")));
            Object size = attach.get("size");
            ((TextView) row.findViewById(R.id.tvAttachSize)).setText(size == null ? "" : size.toString());
            row.findViewById(R.id.tvAttachDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachments.remove(attach);
                    showAttachments();
                }
            });
            linAttachList.addView(row);
        }
    }

    /** 发送 */
    @Override
    public void onNBRight() {
        // Checks run before any upload: at least one receiver, then a subject that is not blank
        // after trimming.
        if (chosen.get(TAG_TO).isEmpty()) {
            ToastUtils.showToast(this, "请选择收件人");
            return;
        }
        if (etSubject.getText().toString().trim().length() == 0) {
            ToastUtils.showToast(this, "请输入主题");
            return;
        }
        // A fresh guid per send ties the upload to the mail: it is both the upload's clientGuid
        // and MailSend's outboxGuid.
        final String outboxGuid = UUID.randomUUID().toString();
        showLoading();
        BaseTask upload = new BaseTask() {
            @Override
            public Object execute() {
                List<HashMap<String, Object>> files = new ArrayList<HashMap<String, Object>>();
                for (HashMap<String, Object> attach : attachments) {
                    // Works on copies, so adding a download path here does not change the
                    // attachments the screen shows.
                    HashMap<String, Object> file = new HashMap<String, Object>(attach);
                    if (file.get("path") == null) {
                        // A forwarded attachment is first downloaded to upload/<outboxGuid>/<name>
                        // under storage. Any failed download stops the whole send with false.
                        String path = AppUtil.getStoragePath() + "/upload/" + outboxGuid + "/" + file.get("name");
                        if (!MOATodoDetailActivity.download(String.valueOf(file.get("url")), path)) {
                            return false;
                        }
                        file.put("path", path);
                    }
                    files.add(file);
                }
                UploadAttachmentTask task = new UploadAttachmentTask(0, null);
                task.attachments = files;
                task.clientGuid = outboxGuid;
                task.attachType = "DBMail";
                try {
                    // A RuntimeException from the upload becomes false, so the refresh below shows
                    // the failure toast.
                    return task.execute();
                } catch (RuntimeException e) {
                    return false;
                }
            }
        };
        upload.refreshHandler = new RefreshCallback() {
            @Override
            public void refresh(Object ok) {
                // Any result other than Boolean.TRUE counts as failure, and the mail is not sent.
                if (!Boolean.TRUE.equals(ok)) {
                    hideLoading();
                    ToastUtils.showToast(getActivity(), "附件上传失败");
                    return;
                }
                MailSend send = new MailSend(SEND_TASK, MOAMailEditActivity.this);
                send.subject = etSubject.getText().toString();
                send.toUserGuidList = guidsOf(TAG_TO);
                send.chaoSongUserGuidList = guidsOf(TAG_CC);
                send.secretUserGuidList = guidsOf(TAG_BCC);
                // The typed body is HTML-encoded with newlines turned into <br/>, and the quote is
                // then appended unencoded. Example: "a<b" on one line and "c" on the next becomes
                // "a&lt;b<br/>c".
                send.mailContent = TextUtils.htmlEncode(etContent.getText().toString()).replace("\n", "<br/>") + quoteHtml;
                // The notice checkbox is sent as "1" when checked and "0" otherwise.
                send.ifNotice = cbNotice.isChecked() ? "1" : "0";
                send.outboxGuid = outboxGuid;
                send.start();
            }
        };
        upload.start();
    }

    @Override
    public void refresh(int taskId, Object data) {
        // Only the MailSend reply is handled here; the upload reports through its own
        // refreshHandler.
        if (taskId != SEND_TASK) {
            return;
        }
        hideLoading();
        // The handler judges the reply. deal, passed in as the success callback, shows the toast
        // and closes the screen.
        new JsonResponseHandler(this, (JsonObject) data, new DealCallback() {
            @Override
            public void deal() {
                ToastUtils.showToast(getActivity(), "发送成功");
                finish();
            }
        }, null, null, null).handle();
    }
}
