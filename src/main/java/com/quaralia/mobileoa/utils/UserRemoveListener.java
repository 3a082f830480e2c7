/*
 * Callback with one method that is given an EpointEditTextView when a user is removed.
 */
package com.quaralia.mobileoa.utils;

/**
 * 用户移除接口
 */
public interface UserRemoveListener {
	public void removeUser(EpointEditTextView removeTag);
}
