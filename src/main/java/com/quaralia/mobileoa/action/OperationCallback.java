package com.quaralia.mobileoa.action;

import com.caltemex.showpdf.DJContentView;

import java.util.HashMap;

/**
 * 功能：点聚签章操作回调接口
 */
public interface OperationCallback {
	/**
	 * @param startActionType  操作类型
	 * @param parameters        参数
	 * @param contentView     调用签章组件对象
	 */
	public void OperatedjContentView(int startActionType,
			HashMap<String, Object> parameters, DJContentView contentView);

}
