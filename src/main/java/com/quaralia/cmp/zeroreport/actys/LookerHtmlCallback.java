/*
 * Has the activity render a fetched feedback list as HTML, then reloads the web view with the
 * report HTML followed by that feedback. This relies on contentHtml being set already, which
 * LookerDataCallback does before it calls loadFeedback.
 */
package com.quaralia.cmp.zeroreport.actys;

import java.util.List;

import com.quaralia.cmp.zeroreport.model.FeedbackModel;
import com.quaralia.frame.core.task.RefreshCallback;

class LookerHtmlCallback implements RefreshCallback
{
	final CMP_ZeroReportLooker_Activity lookerActivity;
	
	LookerHtmlCallback(CMP_ZeroReportLooker_Activity activity)
	{
		this.lookerActivity = activity;
	}

	@Override
	public void refresh(Object obj)
	{
		if (obj != null)
		{
			List<FeedbackModel> feedbacks = (List<FeedbackModel>) obj;
			String feedHtml = lookerActivity.buildFeedbackHtml(feedbacks);
			String contentAndFeedback = lookerActivity.contentHtml + feedHtml;
			lookerActivity.contentWebView.loadDataWithBaseURL(null, contentAndFeedback, "text/html", "utf-8", null);
		}
	}

}
