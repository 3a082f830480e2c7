/*
 * Collects feedback text and sends it through one of two request tasks, chosen by the caller class
 * name passed in the intent. onCreate reads guid, fromClassName and showNotice from the intent and
 * sets up the notify toggle. onNBRight validates the text and starts the task. The task reports
 * back through refresh, which hands the JSON to JsonResponseHandler, whose deal callback sets
 * RESULT_OK and finishes.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.request.AddWebInfoFeedBackTask;
import com.quaralia.mobileoa.request.MailAddFeedBack;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

public class MOAFeedBackActivity extends MOABaseActivity implements
		NbBarListener {

	@InjectView(R.id.etFeedback)
	EditText etFeedBack;

	@InjectView(R.id.rlBottomBar)
	RelativeLayout rlBottomBar;
	@InjectView(R.id.tbNotice)
	ToggleButton tbNotice;

	private String guid, fromClassName;

	final private int AddFeedBackTask_ID = 1;
	private boolean showNotice = true;
	/**
	 * Mirrors the toggle and is read only when sending mail feedback.
	 */
	boolean isNotice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_emailfeedback_layout);
		getNbBar().setNBTitle("反馈");
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		guid = getIntent().getStringExtra("guid");
		fromClassName = getIntent().getStringExtra("fromClassName");
		// A missing extra gives false, so the bar with the toggle is hidden unless the caller asks
		// for it; the field's true default is always overwritten here.
		showNotice = getIntent().getBooleanExtra("showNotice", false);
		tbNotice.setToggleOn();
		if (!showNotice) {
			rlBottomBar.setVisibility(View.GONE);
		} else {
			// The switch shows on, so notifying starts on; when the bar is hidden, mail feedback
			// goes out with notifyOtherUser "0".
			isNotice = true;
			tbNotice.setOnToggleChanged(new OnToggleChanged() {
				@Override
				public void onToggle(boolean on) {
					isNotice = on;
				}
			});
		}
	}

	@Override
	public void onNBRight() {
		String FeedBackContent = etFeedBack.getText().toString();

		// Trimming means whitespace-only text, e.g. "  ", is rejected with a toast and no task
		// starts.
		if (TextUtils.isEmpty(FeedBackContent.trim())) {
			ToastUtils.showToast(getContext(), "反馈信息不能为空");
		} else {
			// Any other fromClassName, including null, matches neither branch, so nothing is sent
			// and the button stays enabled.
			if (MOAMailDetailActivity.class.getName().equals(fromClassName)) {
				MailAddFeedBack maft = new MailAddFeedBack(AddFeedBackTask_ID,
						this);
				maft.feedBackContent = FeedBackContent;
				maft.mailGuid = guid;
				maft.notifyOtherUser = isNotice ? "1" : "0";
				maft.start();
				// Stays disabled until refresh re-enables it, so a second tap can't start a
				// duplicate task.
				getNbBar().nbRightText.setEnabled(false);
			} else if (MOAWebInfoDetailActivity.class.getName().equals(
					fromClassName)) {
				AddWebInfoFeedBackTask awtask = new AddWebInfoFeedBackTask(
						AddFeedBackTask_ID, this);
				awtask.infoGuid = guid;
				awtask.feedBackContent = FeedBackContent;
				awtask.start();
				getNbBar().nbRightText.setEnabled(false);
			}
		}
	}

	@Override
	public void refresh(int what, Object param) {
		// Re-enabled before the response is handled, so the user can send again after a failed
		// reply.
		getNbBar().nbRightText.setEnabled(true);
		JsonObject jo = (JsonObject) param;
		new JsonResponseHandler(MOAFeedBackActivity.this, jo,
				new DealCallback() {
					@Override
					public void deal() {
						setResult(RESULT_OK);
						MOAFeedBackActivity.this.finish();
					}
				}, null, null, null).handle();
	}
}
