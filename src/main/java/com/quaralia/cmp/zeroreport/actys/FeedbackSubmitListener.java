/*
 * Takes text from the feedback input widget and rejects empty text with a toast. Any other text is
 * posted as feedback on the current report through AddFeedbackTask, whose callback reloads the
 * feedback view.
 */
package com.quaralia.cmp.zeroreport.actys;

import com.quaralia.cmp.zeroreport.request.AddFeedbackTask;
import com.quaralia.cmp.zeroreport.widget.FeedbackInputListener;
import com.quaralia.frame.core.controls.ToastUtils;

class FeedbackSubmitListener implements FeedbackInputListener
{
	final CMP_ZeroReportLooker_Activity lookerActivity;
	
	FeedbackSubmitListener(CMP_ZeroReportLooker_Activity activity){
		this.lookerActivity = activity;
	}

	/**
	 * 回调：提交反馈内容
	 */
	@Override
	public void onSubmit(String content)
	{
		// Only the exact empty string is rejected; text made only of spaces is sent as it is.
		if (content.equals(""))
		{
			ToastUtils.showToast(lookerActivity.getContext(), "反馈内容不能为空!");
		}
		else
		{
			// 上传反馈
			AddFeedbackTask feedTask = new AddFeedbackTask();
			feedTask.reportGuid = lookerActivity.reportModel.RowGuid;
			feedTask.content = content;
			feedTask.refreshHandler = new FeedbackDoneCallback(this);
			feedTask.start();
		}
	}
	
}
