/*
 * Receives the letter that a SideBar touch has just moved onto.
 */
package com.quaralia.mobileoa.utils;

/**
 * 侧边栏字母索引变更监听
 */
public interface LetterChangeListener {
	public void onTouchingLetterChanged(String s);
}
