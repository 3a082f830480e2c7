package com.quaralia.xiantao.action;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.mobileoa.action.ActionBase;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.xiantao.task.XT_SZZXGetList_Task;

/**
 * 专线登记表Action
 * <p>
 * 包含以下功能： 1、获取事项列表
 */
public class XtZXB_Action extends ActionBase
{
	public XtZXB_Action(MOABaseActivity act) {
		super(act);
	}

	public static final int GetZXListDataTaskId = 0;

	/**
	 * 获取待办列表
	 */
	public void GetTodoListTask(String KeyWords,int PageIndex,int PageSize) {
		// Task id 0 matches GetZXListDataTaskId. The activity must implement NbBarListener or
		// this cast fails. Page values are sent as strings.
		XT_SZZXGetList_Task task = new XT_SZZXGetList_Task(0, (NbBarListener) activity);
		task.CurrentPageIndex = String.valueOf(PageIndex);
		task.KeyWords = KeyWords;
		task.PageSize = String.valueOf(PageSize);
		task.start();
	}
}
