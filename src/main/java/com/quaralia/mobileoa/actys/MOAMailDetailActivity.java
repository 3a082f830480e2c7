/*
 * Shows one mail and its feedback. On creation it reads the mail guid and box type from the
 * launching intent and chains requests. The collect-state query (skipped for box type "100001")
 * leads to the detail query, and a successful detail load leads to the feedback query, whose
 * result renders the body and replies into the WebView. Every request answers through refresh with
 * its task id, and the success branch switches on that id to update the header views, the collect
 * icon or the task flag. The collect icon's tag holds the current collect state, and detailInfo
 * stays null until the detail query succeeds.
 */
package com.quaralia.mobileoa.actys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.CancelCallback;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ErrorCallback;
import com.quaralia.frame.common.FinishCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.MOAMailSignAction;
import com.quaralia.mobileoa.model.MOAEmailAttachModel;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAEmailFeedBackModel;
import com.quaralia.mobileoa.model.MOAFavMoedl;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.request.FavoriteDelete;
import com.quaralia.mobileoa.request.FavoriteHasCollect;
import com.quaralia.mobileoa.request.MailAddReceiver;
import com.quaralia.mobileoa.request.MailGetDetail;
import com.quaralia.mobileoa.request.MailGetFeedBackList;
import com.quaralia.mobileoa.request.MailTaskConvert;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives request results in refresh, action sheet taps in onItemClick and the people picked in
 * the chooser in checkedCallBack.
 */
public class MOAMailDetailActivity extends MOABaseActivity implements ActionSheetItemListener, NbBarListener, MOAChoosePersonActivity.CheckCallBack {
    /**
     * refresh tells requests apart only by these task ids, so each must stay unique. 7 and 8 are
     * request codes for startActivityForResult rather than task ids. Being final with constant
     * initializers, the ids count as constants and can serve as case labels in refresh.
     */
    private final int GetEmailDetailTask_ID = 1, GetEmailFeedBackTask_ID = 2, GetHasCollectTask_ID = 3,
            DeleteCollectTask_ID = 4, ConvertTask_ID = 5, EndTask_ID = 6, AddReceiverTask_ID = 9,
            AddFavRequestCode = 7, FeedBackRequestCode = 8;// 反馈意见请求码
    /**
     * Set false only in initData for box type "100001". It drops the reply item from the sheet and
     * shifts positions in onItemClick.
     */
    private boolean isReceiveMail = true;// 当前邮件是否是收件箱的邮件
    /**
     * Passed to the person chooser and compared again in checkedCallBack, so only this screen's
     * selection triggers adding receivers.
     */
    private final String AddReceiverTag = "AddReceiverTag";// 添加收件人组件标识

    String mailGuid;// 邮件guid
    @InjectView(R.id.mail_detail_btnHiddenInfo) TextView btnHiddenInfo;// 显示隐藏详情按钮
    @InjectView(R.id.mail_detail_top_hidden) LinearLayout llTopHidden;// 邮件头部的隐藏布局
    @InjectView(R.id.mail_detail_MailTitle) TextView tvTitle;// 标题
    @InjectView(R.id.mail_detail_sendPersons) TextView tvSenderName;// 发件人
    @InjectView(R.id.mail_detail_receivePersons) TextView tvReveiverName;// 收件人
    @InjectView(R.id.mail_detail_llCC) LinearLayout llCC;// 抄送人容器
    @InjectView(R.id.mail_detaul_ll_misong) LinearLayout llSC;// 密送人容器
    @InjectView(R.id.mail_detail_chaosongPersons) TextView tvCcName;// 抄送人
    @InjectView(R.id.mail_detail_misongPersons) TextView tvScName;// 秘送人
    @InjectView(R.id.mail_detail_mailtime) TextView tvTime;// 邮件时间
    @InjectView(R.id.mail_detail_webview) WebView wvDetail;
    @InjectView(R.id.tvTips) TextView tvAttachTips;
    @InjectView(R.id.ivMiddle) ImageView ivCollect;// 收藏
    @InjectView(R.id.ivLeft) ImageView ivAttach;// 附件按钮

    /**
     * Null until the detail request succeeds. After a convert or end task succeeds,
     * NeedTaskMonitor is changed on it locally.
     */
    MOAEmailDetailModel detailInfo;
    List<MOAEmailFeedBackModel> feedBackList;
    /**
     * Page template with two %s slots: the mail body first, then the joined feedback sections. It
     * is filled by String.format, so any literal percent sign added here would have to be written
     * as %%. The nofind handler swaps a broken head image for a bundled asset and clears onerror
     * so a failing fallback cannot loop.
     */
    String contentHtml = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"UTF-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">"
            + "<meta name=\"renderer\" content=\"webkit\">"
            + "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" name=\"viewport\" />"
            // Only the page's own nofind script runs; scripts in the mail body are blocked.
            + "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'unsafe-hashes' 'sha256-we0P/ThAM3oemV8Eva1mYOEciFhiTf6cM1R+0TkycAI=' 'sha256-41xK/NDa1Wg7u4EHR2NaxdKOThM7EnPDLt69wfTtaFc='\">"
            + "<title>邮件详情</title>"
            + "<link rel=\"stylesheet\" href=\"file:///android_asset/css/common.css\">"
            + "<link rel=\"stylesheet\" href=\"file:///android_asset/css/mail.css\">"
            + "<script type=\"text/javascript\" charset=\"utf-8\">function nofind(){var img=event.srcElement;img.src=\"file:///android_asset/reply-heads.jpg\";img.onerror=null;}</script></head><body>"
            + "<div class=\"mail-detail\" style=\"font-size:16px;height:auto;margin:10px;\">%s</div>"
            + "<p>&nbsp</p><div class=\"reply\">%s</div></body></html>";
    /**
     * Five %s slots in order: head image URL, name, department (always passed as an empty string),
     * content and time.
     */
    String feedBackItemHtml = "<section class=\"reply-block\"><img src=\"%s\" onerror=\"nofind();\" alt=\"\" class=\"reply-heads\">"
            + "<h5 class=\"reply-name\">%s</h5><p class=\"reply-dep\">%s</p><p class=\"reply-con\">%s</p><i class=\"reply-time\">%s</i></section>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        this.setLayout(R.layout.moa_emaildetail_layout);
        initView();
        // The progress shown here is hidden in refresh only when the feedback list or a collect
        // deletion succeeds.
        showProgress();
        initData();
    }

    private void initData() {
        mailGuid = getIntent().getStringExtra("MAILGUID");
        String boxType = getIntent().getStringExtra("boxType");
        // 如果是来自发件箱的邮件则不进行查询邮件是否收藏
        if ("100001".equals(boxType)) {
            // For box type "100001" the collect query is skipped: the icon is hidden and the
            // detail is fetched at once. Otherwise the detail fetch starts from refresh once the
            // collect query answers.
            isReceiveMail = false;
            ivCollect.setVisibility(View.INVISIBLE);
            getDetailData();
        }
        else {
            getHasCollectData();
        }
    }

    private void initView() {
        getNbBar().setNBTitle("邮件详情");
        WebSettings settings = wvDetail.getSettings();
        // JavaScript is needed for the template's nofind image handler. LOAD_CACHE_ELSE_NETWORK
        // uses cached resources even when expired and goes to the network only when nothing is
        // cached.
        settings.setJavaScriptEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * 打开收藏界面
     * 
     * @param collect
     */
    public void addFav(MOAFavMoedl collect) {
        Intent intent = new Intent(MOAMailDetailActivity.this, MOACollectionActivity.class);
        intent.putExtra("fileinfo", collect);
        intent.putExtra("flag", "2");
        // The outcome returns to onActivityResult under AddFavRequestCode.
        startActivityForResult(intent, AddFavRequestCode);
    }

    /**
     * 改变操作按钮的状态
     * 
     * @param hasCollect 收藏状态 0: 未收藏 1 :已收藏
     */
    final void changeCollectState(String hasCollect) {
        // The tag mirrors the drawable id so that onClickIvCollect can read the state back. Any
        // value other than "1" or "0", including the "" used on failures, gives the disabled icon,
        // whose tag matches neither branch there, so taps then do nothing.
        if ("1".equals(hasCollect)) {
            ivCollect.setImageResource(R.drawable.moa_email_collected_btn);
            ivCollect.setTag(R.drawable.moa_email_collected_btn);
        }
        else if ("0".equals(hasCollect)) {
            ivCollect.setImageResource(R.drawable.moa_email_collect_btn);
            ivCollect.setTag(R.drawable.moa_email_collect_btn);
        }
        else {
            ivCollect.setImageResource(R.drawable.moa_email_collect_btn_unable);
            ivCollect.setTag(R.drawable.moa_email_collect_btn_unable);
        }
    }

    /**
     * 获取邮件明细数据
     */
    final void getDetailData() {
        // Each requester gets a task id and this activity as listener, and its answer comes back
        // to refresh with that id.
        MailGetDetail detailRequester = new MailGetDetail(GetEmailDetailTask_ID, this);
        detailRequester.mailGuid = mailGuid;
        detailRequester.start();
    }

    /**
     * 获取反馈列表
     */
    final void getFeedBackData() {
        MailGetFeedBackList feedBackRequester = new MailGetFeedBackList(GetEmailFeedBackTask_ID, this);
        feedBackRequester.mailGuid = mailGuid;
        feedBackRequester.start();
    }

    /**
     * 从接口获取当前收藏是否已收藏
     */
    private void getHasCollectData() {
        FavoriteHasCollect hasCollectRequester = new FavoriteHasCollect(GetHasCollectTask_ID, this);
        hasCollectRequester.relationGuid = mailGuid;
        hasCollectRequester.start();
    }

    /**
     * 添加接收人
     * @param receiverGUids 接收人guid
     */
    private void addReceiverTask(String receiverGUids) {
        // receiverGUids is the semicolon-terminated list built in checkedCallBack, for example
        // "A;B;".
        MailAddReceiver addReciverRequester = new MailAddReceiver(AddReceiverTask_ID, this);
        addReciverRequester.mailGuid = mailGuid;
        addReciverRequester.userList = receiverGUids;
        addReciverRequester.start();
    }

    // 转任务邮箱
    private void convertTask(int taskId) {
        // taskId is EndTask_ID or ConvertTask_ID. The current NeedTaskMonitor goes out as
        // taskFlag, and refresh flips the flag locally after success.
        MailTaskConvert convertTaskRequester = new MailTaskConvert(taskId, this);
        convertTaskRequester.mailGuid = mailGuid;
        convertTaskRequester.taskFlag = detailInfo.NeedTaskMonitor;
        convertTaskRequester.start();
    }

    @OnClick(R.id.ivRight)
    public void onClickMoreBtn() {
        // Until the detail arrives there is nothing to reply to or forward, so no sheet is shown.
        if (detailInfo == null) {
            return;
        }
        String hasConvert = "转任务邮件";

        // "1" offers ending the task; "2" or any other value offers converting.
        if ("1".equals(detailInfo.NeedTaskMonitor)) {
            hasConvert = "结束任务邮件";
        }
        else if ("2".equals(detailInfo.NeedTaskMonitor)) {
            hasConvert = "转任务邮件";
        }
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.setCancelButtonTitle("取消");
        // For mail not from the receive box the reply item is left out, giving four items instead
        // of five; onItemClick makes up for the shift.
        if (isReceiveMail) {
            actionSheet.addItems("回复", "转发", "反馈", "添加收件人", // 如果本身就是任务邮件
                    hasConvert
                    );
        }
        else {
            actionSheet.addItems("转发", "反馈", "添加收件人",// 如果本身就是任务邮件
                    hasConvert
                    );
        }

        actionSheet.setItemClickListener(MOAMailDetailActivity.this);
        actionSheet.setCancelable(true);
        actionSheet.show();
    }

    /**
     * 处理操作按钮点击事件
     */

    @Override
    public void onItemClick(int position) {
        // Example: in a sent-box sheet forward sits at position 0, and adding 1 makes it 1, the
        // same case as forward in the five-item sheet. The last item lands on 4 in both sheets.
        int firstIndex = 0;
        if (!isReceiveMail) {
            firstIndex = 1;
            position = position + firstIndex;
        }
        switch (position) {
            case 0:
                Intent intent = new Intent(MOAMailDetailActivity.this.getContext(), MOAMailEditActivity.class);
                intent.putExtra("viewtitle", "回复");
                intent.putExtra("detailInfo", detailInfo);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(MOAMailDetailActivity.this.getContext(), MOAMailEditActivity.class);
                intent1.putExtra("viewtitle", "转发");
                intent1.putExtra("detailInfo", detailInfo);
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(MOAMailDetailActivity.this.getContext(), MOAFeedBackActivity.class);
                intent2.putExtra("guid", mailGuid);
                intent2.putExtra("showNotice", true);
                intent2.putExtra("fromClassName", MOAMailDetailActivity.this.getActivity().getClass().getName());
                // Returns to onActivityResult under FeedBackRequestCode.
                MOAMailDetailActivity.this.startActivityForResult(intent2, FeedBackRequestCode);
                break;
            case 3:
                // The chosen people come back through checkedCallBack with AddReceiverTag.
                MOAMailSignAction.openChoosePerson(getActivity(), AddReceiverTag, null, this);
                break;
            case 4:
                int taskId;
                // A task mail ("1") is ended; any other flag value converts it.
                if ("1".equals(detailInfo.NeedTaskMonitor)) {
                    taskId = EndTask_ID;
                }
                else {
                    taskId = ConvertTask_ID;
                }
                convertTask(taskId);// 转任务邮箱

                break;
            default:
                break;
        }
    };

    @Override
    public void refresh(final int taskId, final Object obj) {
        // For the collect query, success, error, cancel and finish all start the detail fetch.
        // Every outcome except success shows the disabled icon.
        if (taskId == GetHasCollectTask_ID) {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal() {
                    getDetailData();
                    String hasCollect;
                    try {
                        // A missing UserArea or HasCollect ends in the catch and leaves hasCollect
                        // as "", which also shows the disabled icon.
                        JsonObject userArea = (JsonObject) ((JsonObject) obj).get("UserArea");
                        hasCollect = userArea.get("HasCollect").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasCollect = "";
                    }
                    changeCollectState(hasCollect);
                };
            }, new ErrorCallback() {

                @Override
                public void deal(String errMsg) {
                    getDetailData();
                    changeCollectState("");
                }
            }, new CancelCallback() {

                @Override
                public void deal() {
                    getDetailData();
                    changeCollectState("");
                };
            }, new FinishCallback() {

                @Override
                public void deal() {
                    getDetailData();
                    changeCollectState("");
                };
            }).handle();
        }
        else {
            // For all other tasks only success is handled; error, cancel and finish are passed as
            // null.
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal() {
                    switch (taskId) {
                        case GetEmailDetailTask_ID: {
                            detailInfo = MOAMailSignAction.parseMailDetail(obj);
                            // If parsing yields null, no view changes and feedback is not
                            // requested.
                            if (detailInfo != null) {
                                tvTitle.setText(detailInfo.Subject);
                                tvSenderName.setText(detailInfo.FROMDISPNAME);// 设置发件人
                                tvReveiverName.setText(detailInfo.ToUserDispNameList);
                                tvTime.setText(detailInfo.SENDTIME);
                                // 如果有抄送人,则显示
                                if (!TextUtils.isEmpty(detailInfo.ChaoSongUserDispNameList)) {
                                    tvCcName.setText(detailInfo.ChaoSongUserDispNameList);
                                }
                                else {
                                    llCC.setVisibility(View.GONE);
                                }
                                // 如果有密送人
                                if (!"100000".equals(getIntent().getStringExtra("boxType"))
                                        && !TextUtils.isEmpty(detailInfo.SecretUserDispNameList)) {
                                    tvScName.setText(detailInfo.SecretUserDispNameList);
                                }
                                else {
                                    llSC.setVisibility(View.GONE);
                                }
                                
                                // A null list hides the count and greys the icon. An empty
                                // non-null list shows "0", while onClickAttachBtn still ignores
                                // it.
                                if (detailInfo.attachList == null) {
                                    tvAttachTips.setVisibility(View.GONE);
                                    ivAttach.setImageResource(R.drawable.img_attach_grey);
                                }
                                else {
                                    tvAttachTips.setVisibility(View.VISIBLE);
                                    tvAttachTips.setText("" + detailInfo.attachList.size());
                                }
                                // Feedback is requested only after the detail, because the
                                // feedback branch reads detailInfo.MailContent.
                                getFeedBackData();
                            }
                        }
                            break;
                        case GetEmailFeedBackTask_ID:
                            hideProgress();
                            String feedBackListHtml = "";
                            feedBackList = MOAMailSignAction.parseFeedBackList(obj);
                            if (feedBackList != null) {
                                for (MOAEmailFeedBackModel item : feedBackList) {
                                    // Content is HTML-escaped, and then only the escaped p tags
                                    // are turned back into real ones. For example "<p>ok</p>"
                                    // becomes "&lt;p&gt;ok&lt;/p&gt;" and then "<p
                                    // class="reply-con">ok</p>", while every other tag stays
                                    // escaped.
                                    item.Content = htmlText(item.Content).replaceAll("&lt;p&gt;", "<p class=\"reply-con\">")
                                            .replaceAll("&lt;/p&gt;", "</p>");
                                    feedBackListHtml += String.format(feedBackItemHtml,
                                            ActionRequester.getUserHeadUrl(item.UserGuid), htmlText(item.DISPNAME), "",
                                            item.Content, htmlText(item.BackTime));
                                }
                            }
                            // Newlines become br tags in both the replies and the body, since HTML
                            // would otherwise collapse them.
                            feedBackListHtml = feedBackListHtml.replace("\n", "<br>");
                            detailInfo.MailContent = detailInfo.MailContent.replace("\n", "<br>");
                            // The whole page is rebuilt on every feedback load, so the convert,
                            // end and feedback refreshes all re-render the body and the replies.
                            wvDetail.loadDataWithBaseURL(null,
                                    String.format(contentHtml, detailInfo.MailContent, feedBackListHtml), "text/html",
                                    "utf-8", null);
                            break;
                        case DeleteCollectTask_ID:
                            hideProgress();
                            // With the state back at "0", the next tap on the icon offers adding
                            // the mail to favorites again.
                            changeCollectState("0");
                            ToastUtils.showToast(getContext(), "已取消收藏！");
                            break;
                        case ConvertTask_ID:
                            // The flag is flipped locally rather than re-fetched, so the next
                            // sheet offers the opposite action.
                            detailInfo.NeedTaskMonitor = "1";
                            getFeedBackData();
                            ToastUtils.showToast(getContext(), "已转为任务邮件！");
                            break;
                        case EndTask_ID:
                            detailInfo.NeedTaskMonitor = "2";
                            getFeedBackData();
                            ToastUtils.showToast(getContext(), "已结束任务邮件！");
                            break;
                        case AddReceiverTask_ID: {
                            // Re-fetching the detail shows the new receivers and, through the
                            // detail branch, reloads the feedback as well.
                            getDetailData();
                            ToastUtils.showToast(getContext(), "添加收件人成功！");
                        }
                        break;
                        default:
                            break;
                    }
                }
            }, null, null, null).handle();
        }
    }

    private static String htmlText(String text) {
        // Null passes through unchanged; otherwise TextUtils.htmlEncode escapes <, >, &, and both
        // quote marks.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 点击隐藏显示详情
     */
    @OnClick(R.id.mail_detail_btnHiddenInfo)
    public void onClickHiddenInfoBtn() {
        int visible = llTopHidden.getVisibility();
        // Toggles the extra header between shown and hidden and keeps the button text in step with
        // it.
        if (visible == View.GONE) {
            llTopHidden.setVisibility(View.VISIBLE);
            btnHiddenInfo.setText("隐藏详情");
        }
        else {
            llTopHidden.setVisibility(View.GONE);
            btnHiddenInfo.setText("显示详情");
        }
    }

    /**
     * 收藏操作
     */
    @OnClick(R.id.ivMiddle)
    public void onClickIvCollect() {
        // 按图标资源 id 判断当前收藏状态
        if (String.valueOf(ivCollect.getTag()).equals(String.valueOf(R.drawable.moa_email_collected_btn))) {
            // The tag holds a boxed drawable id, so both sides are compared as strings. A null tag
            // becomes "null" and matches neither branch. A collected mail asks for confirmation
            // and then deletes, with the answer arriving in refresh under DeleteCollectTask_ID.
            DialogUtil.showConfirmDialog(getContext(), "取消收藏", "确定取消收藏?", true, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FavoriteDelete deleteCollectRequester = new FavoriteDelete(DeleteCollectTask_ID,
                            MOAMailDetailActivity.this);
                    deleteCollectRequester.relationGuid = mailGuid;
                    deleteCollectRequester.start();
                }
            }, null);

        }
        else if (String.valueOf(ivCollect.getTag()).equals(String.valueOf(R.drawable.moa_email_collect_btn))
                && detailInfo != null) {
            // Adding needs detailInfo for the subject, hence the null check in the condition
            // above.
            MOAFavMoedl collect = new MOAFavMoedl();
            collect.FavName = detailInfo.Subject;
            collect.FavType = "1";
            collect.RelationGuid = mailGuid;
            addFav(collect);
        }
    }

    /**
     * 点击附件图标
     */
    @OnClick(R.id.rlBlock)
    public void onClickAttachBtn() {
        // Each attachment is flattened into a map with four keys for the list screen; a null or
        // empty list opens nothing.
        if (detailInfo != null && detailInfo.attachList != null && detailInfo.attachList.size() > 0) {
            List<HashMap<String, Object>> attachListMap = new ArrayList<>();
            for (MOAEmailAttachModel item : detailInfo.attachList) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("AttachFileName", item.ATTACHFILENAME);// 附件名称
                hashMap.put("AttachDownLoadUrl", item.DownLoadUrl);// 附件下载地址
                hashMap.put("IsBigFile", item.isBigFile);// 是否大文件
                hashMap.put("AttachFileSize", item.AttachLength);// 附件大小
                attachListMap.add(hashMap);
            }
            Intent intent = new Intent(getActivity(), MOAAttachListActivity.class);
            // The cast selects the Serializable overload of putExtra; ArrayList and HashMap are
            // both Serializable.
            intent.putExtra("attachList", (Serializable)attachListMap);
            intent.putExtra("type", "MAIL");
            startActivity(intent);
        }
    }

    @Override
    public void checkedCallBack(String tag, ArrayList<MOAUserModel> checkedItems,
            HashMap<String, Object> hashMap) {
        // Example: picking users with guids A and B builds "A;B;". An empty selection leaves ""
        // and sends no request.
        if (tag.equals(AddReceiverTag)) {
            String receiverGUids = "";
            for (MOAUserModel item : checkedItems) {
                receiverGUids += item.UserGuid + ";";
            }
            if (!"".equals(receiverGUids)) {
                addReceiverTask(receiverGUids);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so any other result, such as backing out, changes nothing. A
        // successful favorite sets the icon to "1" without asking the server again.
        if (requestCode == FeedBackRequestCode && resultCode == -1) {
            getFeedBackData();
            ToastUtils.showToast(getContext(), "反馈成功！");
        }
        else if (requestCode == AddFavRequestCode && resultCode == -1) {
            changeCollectState("1");// 收藏成功，改变收藏图标
            ToastUtils.showToast(getContext(), "收藏成功！");
        }
    }
}
