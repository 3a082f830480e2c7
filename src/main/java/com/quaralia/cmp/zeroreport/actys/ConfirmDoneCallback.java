/*
 * After the status request returns, a non-null result reloads the feedback view and sets the
 * activity's isFinished flag; a null result changes nothing.
 */
package com.quaralia.cmp.zeroreport.actys;

import com.quaralia.frame.core.task.RefreshCallback;

class ConfirmDoneCallback implements RefreshCallback
{
	final ConfirmClickListener parent;
	
	ConfirmDoneCallback(ConfirmClickListener parent)
	{
		this.parent = parent;
	}
	
	/**
	 * 办结完成后更新页面并标记已办结
	 */
	@Override
	public void refresh(Object obj)
	{
		if (obj != null)
		{
			parent.lookerActivity.loadFeedback();
			parent.lookerActivity.isFinished = true;	// 标记已办结
		}
	}

}
