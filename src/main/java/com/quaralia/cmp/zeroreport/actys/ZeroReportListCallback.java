/*
 * Stores a non-null fetched report list on the list activity and redraws the adapter, which then
 * pairs each report with the date at the same position. A null result leaves the current list in
 * place.
 */
package com.quaralia.cmp.zeroreport.actys;

import java.util.List;

import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.core.task.RefreshCallback;

class ZeroReportListCallback implements RefreshCallback
{
	final CMP_ZeroReportList_Activity listActivity;
	
	ZeroReportListCallback(CMP_ZeroReportList_Activity activity){
		listActivity = activity;
	}

	@Override
	public void refresh(Object obj)
	{
		if (obj != null)
		{
			listActivity.reports = (List<ZReport_UserView_Model>) obj;
			listActivity.reportAdapter.notifyDataSetChanged();
		}
	}

}
