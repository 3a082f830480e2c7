/*
 * Handles the result of an attachment upload: a non-null result is toasted, its text is appended
 * to the activity's shared attachPaths list, and the list adapter redraws.
 */
package com.quaralia.cmp.zeroreport.actys;

import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;

class AttachUploadCallback implements RefreshCallback
{
	final CMP_ZReportAddView_Activity addViewActivity;
	
	AttachUploadCallback(CMP_ZReportAddView_Activity activity)
	{
		addViewActivity = activity;
	}

	/**
	 * 上传成功后显示附件并缓存路径
	 */
	@Override
	public void refresh(Object obj)
	{
		if (obj != null){
			ToastUtils.showToast(addViewActivity.getContext(), "附件上传成功");
			String path = obj.toString();
			// 添加附件路径
			addViewActivity.attachPaths.add(path);
			// AttachmentAdapter reads the same list, so it must be told here to recount and render
			// the new row.
			addViewActivity.attachAdapter.notifyDataSetChanged();
		}
	}

}
