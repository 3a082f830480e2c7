package com.quaralia.mobileoa.utils;

import java.util.List;

/**
 * 图片点击接口
 */
public interface ImageClickListener {
	/**
	 * 图片点击事件
	 * 
	 * @param imgUrls
	 *            富文本中包含的图片url列表
	 * @param clickedIndex
	 *            被点击的url在列表中的索引
	 */
	public void onImageClick(List<String> imgUrls, int clickedIndex);
}
