/*
 * Holds a static, mutable list of web interface names, filled once when the class is first loaded.
 */
package com.quaralia.mobileoa.utils;

import java.util.ArrayList;

/**
 * 接口名称列表
 * 
 */
public class ApiNameList {
	/**
	 * The list is public and not wrapped, so any caller may add or remove entries; the order of
	 * entries follows the add calls below.
	 */
	public static ArrayList<String> apiNames = new ArrayList<String>();
	static {
		// All names end in V6 and group by prefix: address book, login, task handling, online
		// messages, opinions and personal detail edits.
		apiNames.add("Address_GetAllOUList_V6");

		apiNames.add("Address_GetAllUserList_V6");

		apiNames.add("UserLogin_V6");

		apiNames.add("Handle_DealWaitHandle_V6");

		apiNames.add("Handle_GetWaitHandleDetail_Done_V6");

		apiNames.add("Handle_GetHandleList_YiBan_V6");

		apiNames.add("Handle_GetUnHandleList_V6");

		apiNames.add("Handle_GetWaitHandleDetail_V6");

		//我的通讯录联系人渲染列表
		apiNames.add("Frame_MyAddressBookList_V6");

		//我的通讯录分组列表
		apiNames.add("Frame_MyAddressGroupList_V6");

		apiNames.add("OnlineMessage_GetSysAlertMessageList_V6");

		apiNames.add("OnlineMessage_GetSysAlertNum_V6");

		apiNames.add("OnlineMessage_NoRemind_V6");

		apiNames.add("Opinion_GetComm_V6");

		apiNames.add("Opinion_GetUserOpinion_V6");

		apiNames.add("PersonalPasswod_Edit_V6");

		apiNames.add("PersonalMobile_Edit_V6");

		apiNames.add("PersonalTelephoneOffice_Edit_V6");

		apiNames.add("PersonalTelephoneHome_Edit_V6");

		apiNames.add("PersonalEmail_Edit_V6");

		apiNames.add("Personal_GetDetail_V6");

		//修改个人头像
		apiNames.add("PersonalPhoto_Edit_V6");
	}
}
