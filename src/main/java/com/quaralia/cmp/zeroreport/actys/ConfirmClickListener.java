/*
 * Dialog button handler that starts an UpdateStatusTask for the RowGuid of the report shown in the
 * looker activity. ConfirmDoneCallback handles the result.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.DialogInterface;

import com.quaralia.cmp.zeroreport.request.UpdateStatusTask;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final CMP_ZeroReportLooker_Activity lookerActivity;
	
	ConfirmClickListener(CMP_ZeroReportLooker_Activity activity)
	{
		this.lookerActivity = activity;
	}

	/**
	 * 办结日报
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		UpdateStatusTask updateStatusTask = new UpdateStatusTask();
		updateStatusTask.rowGuid = lookerActivity.reportModel.RowGuid;
		// The callback keeps this listener so it can reach back to the activity.
		updateStatusTask.refreshHandler = new ConfirmDoneCallback(this);
		updateStatusTask.start();
	}
	
}
