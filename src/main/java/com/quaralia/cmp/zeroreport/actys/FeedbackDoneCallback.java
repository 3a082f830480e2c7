/*
 * Reloads the looker activity's feedback after a submission, reaching the activity through the
 * submitting listener; it does this for every result, null included.
 */
package com.quaralia.cmp.zeroreport.actys;

import com.quaralia.frame.core.task.RefreshCallback;

class FeedbackDoneCallback implements RefreshCallback
{
	final FeedbackSubmitListener parent;
	
	FeedbackDoneCallback(FeedbackSubmitListener parent){
		this.parent = parent;
	}

	/**
	 * 更新反馈内容
	 */
	@Override
	public void refresh(Object obj)
	{
		parent.lookerActivity.loadFeedback();
	}
}
