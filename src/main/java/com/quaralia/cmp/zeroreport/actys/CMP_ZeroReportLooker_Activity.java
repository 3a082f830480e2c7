/*
 * Shows one daily report and its feedback, and lets the user edit or close it while it is not yet
 * closed. onCreate reads the report extra and starts SelectReportTask for its RowGuid, whose reply
 * goes to LookerDataCallback. loadFeedback starts GetFeedbackTask, whose reply goes to
 * LookerHtmlCallback. buildFeedbackHtml turns the feedback list into HTML that follows the report
 * content. isFinished decides whether the close and edit actions are shown, and showFinished
 * applies it.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaralia.cmp.zeroreport.model.AttachFileModel;
import com.quaralia.cmp.zeroreport.model.FeedbackModel;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.request.GetFeedbackTask;
import com.quaralia.cmp.zeroreport.request.SelectReportTask;
import com.quaralia.cmp.zeroreport.widget.FeedbackInputView;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报详情（extra report）：内容（HTML）或“无问题”，附件数，反馈列表与反馈输入；未办结时可修改或办结。
 */
public class CMP_ZeroReportLooker_Activity extends MOABaseActivity implements View.OnClickListener {

	ZReport_UserView_Model reportModel;
	boolean isFinished;
	boolean isNullProblem;
	WebView contentWebView;
	View nullProblemView;
	/**
	 * Passed to the edit screen as the Content extra; it starts empty.
	 */
	String contentHtml = "";
	List<AttachFileModel> attachments = new ArrayList<AttachFileModel>();
	TextView attachCountText;
	View editButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_zeroreport_looker_activity);
		getNbBar().setNBTitle("日报详情");
		reportModel = (ZReport_UserView_Model) getIntent().getSerializableExtra("report");
		// Only Status "1" counts as closed.
		isFinished = "1".equals(reportModel.Status);
		contentWebView = (WebView) findViewById(R.id.wv_content);
		nullProblemView = findViewById(R.id.tv_nullproblem);
		attachCountText = (TextView) findViewById(R.id.tv_attachcount);
		editButton = findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		((FeedbackInputView) findViewById(R.id.feedback_input)).setInputListener(new FeedbackSubmitListener(this));
		getNbBar().nbRightText.setText("办结");
		// Sets the two actions from the status in the extra before any reply arrives.
		showFinished();
		SelectReportTask task = new SelectReportTask();
		task.rowGuid = reportModel.RowGuid;
		task.refreshHandler = new LookerDataCallback(this);
		task.start();
	}

	/** 修改日报：打开填写页（关闭本页，保存后回到列表） */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, CMP_ZReportAddView_Activity.class);
		intent.putExtra("report", reportModel);
		intent.putExtra("Content", contentHtml);
		startActivity(intent);
		// Closes this screen, so after saving the user lands on the list, which reloads on resume.
		finish();
	}

	/** 办结 */
	@Override
	public void onNBRight() {
		// The confirmed choice is handled by ConfirmClickListener.
		DialogUtil.showConfirm(getContext(), "提示", "确定办结该日报？", true, new ConfirmClickListener(this), null);
	}

	/** 已办结的日报不能再修改或办结 */
	void showFinished() {
		// One flag hides both the close action and the edit button.
		int visible = isFinished ? View.GONE : View.VISIBLE;
		getNbBar().nbRightText.setVisibility(visible);
		editButton.setVisibility(visible);
	}

	void loadFeedback() {
		GetFeedbackTask task = new GetFeedbackTask();
		task.reportGuid = reportModel.RowGuid;
		task.refreshHandler = new LookerHtmlCallback(this);
		task.start();
	}

	/** 反馈列表（及办结状态）的 HTML，接在日报内容之后 */
	String buildFeedbackHtml(List<FeedbackModel> feedbacks) {
		// Reapplies the two actions from isFinished each time the feedback HTML is built.
		showFinished();
		// The heading carries the count; for example, three entries give 反馈（3）.
		StringBuilder sb = new StringBuilder("<hr/><p><b>反馈（").append(feedbacks.size()).append("）</b></p>");
		for (FeedbackModel f : feedbacks) {
			// Feedback text is HTML-escaped, so user text shows literally; for example, <b>
			// appears as typed.
			sb.append("<p><b>").append(TextUtils.htmlEncode(f.UserName)).append("</b> ")
					.append(TextUtils.htmlEncode(f.FeedBackTime)).append("<br/>")
					.append(TextUtils.htmlEncode(f.FeedBackContent)).append("</p>");
		}
		// A closed report ends with a blue 已办结 label.
		if (isFinished)
			sb.append("<p style=\"color:#1a5fb4\"><b>已办结</b></p>");
		return sb.toString();
	}
}
