/*
 * Fills the looker activity from a report-detail reply. The zero-problem flag picks either the
 * HTML view or the empty-report view, the report HTML is loaded, and the attachment list is parsed
 * and counted. The activity is then asked to load feedback. The fields isNullProblem, contentHtml
 * and attachments are set here for other code to read; LookerHtmlCallback, for example, appends
 * feedback to contentHtml.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.view.View;

import com.quaralia.cmp.zeroreport.model.AttachFileModel;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.RefreshCallback;

class LookerDataCallback implements RefreshCallback
{
	final CMP_ZeroReportLooker_Activity lookerActivity;
	
	LookerDataCallback(CMP_ZeroReportLooker_Activity activity)
	{
		this.lookerActivity = activity;
	}

	@Override
	public void refresh(Object obj)
	{
		if (obj != null)
		{
			// 日报内容设置
			String json = (String) obj;
			String isNull = JsonUtil.getNodeValue(json, "IsNullProblem");
			// Only the value "1" counts as a zero-problem report; any other value shows the
			// content view.
			lookerActivity.isNullProblem = isNull.equals("1");
			if (lookerActivity.isNullProblem)
			{
				lookerActivity.contentWebView.setVisibility(View.GONE);
				lookerActivity.nullProblemView.setVisibility(View.VISIBLE);
			}
			else
			{
				lookerActivity.contentWebView.setVisibility(View.VISIBLE);
				lookerActivity.nullProblemView.setVisibility(View.GONE);
			}
			// 日报内容
			lookerActivity.contentHtml = JsonUtil.getNodeValue(json, "Content");
			// Strips the CDATA markers so the web view gets bare HTML; the stripped text stays on
			// the activity for the feedback callback to reuse.
			lookerActivity.contentHtml = lookerActivity.contentHtml.replace("<![CDATA[", "").replace("]]>", "");
			lookerActivity.contentWebView.loadDataWithBaseURL(null, lookerActivity.contentHtml, "text/html", "utf-8", null);
			// 日报附件
			String atta = JsonUtil.getNodeXml(json, "AttachFiles");
			lookerActivity.attachments = JsonListParser.parseList(atta, AttachFileModel.class);

			// 附件数量
			if (lookerActivity.attachments.size() > 0)
			{
				lookerActivity.attachCountText.setText(lookerActivity.attachments.size() + "");
			}
			else
			{
				// With no attachments the count badge is hidden instead of showing 0.
				lookerActivity.attachCountText.setVisibility(View.GONE);
			}
			
			// 日报反馈内容
			lookerActivity.loadFeedback();
		}
	}

}
