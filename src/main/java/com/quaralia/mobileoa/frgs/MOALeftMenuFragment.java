/*
 * Builds the slide-out menu from a header (photo, name, department) and a six-row list. Tapping
 * the header or any row goes through open(index), which starts the screen at that index with its
 * title as the "viewtitle" extra and then asks the main activity to close the menu. onCreateView
 * binds the header views before onResume fills them.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.actys.MOAAppAddActivity;
import com.quaralia.mobileoa.actys.MOACollectionActivity;
import com.quaralia.mobileoa.actys.MOACommonAppActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoSetActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主界面左侧菜单：当前用户的头像、姓名和部门（点击进入个人信息），以及个人信息、收藏、附件、常用应用、应用管理和设置的入口。
 */
public class MOALeftMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * TITLES and SCREENS are index-aligned, so row i opens SCREENS[i] titled TITLES[i]; for
	 * example, row 2 "附件管理" opens MOADownloadAttachManagerActivity. A new row needs an entry in
	 * both arrays at the same place.
	 */
	static final String[] TITLES = { "个人信息", "我的收藏", "附件管理", "常用应用", "应用管理", "设置" };
	static final Class<?>[] SCREENS = { MOAUserInfoSetActivity.class, MOACollectionActivity.class,
			MOADownloadAttachManagerActivity.class, MOACommonAppActivity.class, MOAAppAddActivity.class,
			MOASettingActivity.class };

	ImageView ivPhoto;
	TextView tvName, tvOu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.moa_leftmenu_fragment, container, false);
		ivPhoto = (ImageView) v.findViewById(R.id.ivLeftPhoto);
		tvName = (TextView) v.findViewById(R.id.tvLeftName);
		tvOu = (TextView) v.findViewById(R.id.tvLeftOu);
		v.findViewById(R.id.llLeftUser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header acts like list row 0 and opens the personal-info screen.
				open(0);
			}
		});
		ListView lv = (ListView) v.findViewById(R.id.lvLeftMenu);
		// Adapter positions equal TITLES indices, which is why onItemClick can pass position
		// straight to open.
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, TITLES));
		lv.setOnItemClickListener(this);
		return v;
	}

	/**
	 * The name and photo are read again each time (the photo kept in memory only, which a photo
	 * upload clears), so an edit on the personal-info screen shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tvName.setText(AppConfigStore.getValue("MOAConfigKeys_DisplayName"));
		tvOu.setText(AppConfigStore.getValue("MOAConfigKeys_OUName"));
		ImageLoader.getInstance().displayImage(ActionRequester.getUserPhotoUrl(), ivPhoto,
				ImageOptions.create(R.drawable.img_man_head_bg, R.drawable.img_man_head_bg, true, false));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(position);
	}

	/**
	 * open builds the intent from the two arrays, so index must be between 0 and 5.
	 */
	void open(int index) {
		Intent intent = new Intent(getActivity(), SCREENS[index]);
		intent.putExtra("viewtitle", TITLES[index]);
		startActivity(intent);
		// The menu is hidden only when the host is MOAMainActivity; under any other host it stays
		// as it is.
		if (getActivity() instanceof MOAMainActivity) {
			((MOAMainActivity) getActivity()).hideLeftMenu();
		}
	}
}
