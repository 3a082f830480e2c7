/*
 * Shows, as a list, the sign-in status of one mail whose guid comes from the MailGuid intent
 * extra. onCreate sets the title and the right icon, then MailGetSignList loads the rows; on
 * success they are parsed, wrapped in MOAMailSignAdapter and attached to lv. The right nav button
 * toggles a SideMenu. Its first item flips select-all on the adapter, and its second sends the
 * selected guids to RecallMailAction and closes the screen on success. Both menu actions need
 * adapter, so they do nothing until the list has loaded.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOAMailSignAction;
import com.quaralia.mobileoa.adapter.MOAMailSignAdapter;
import com.quaralia.mobileoa.model.MOAEmailSignModel;
import com.quaralia.mobileoa.request.MailGetSignList;
import com.quaralia.mobileoa.request.RecallMailAction;
import com.google.gson.JsonObject;

import java.util.List;

public class MOAMailSignActivity extends MOABaseActivity {
	String mailGuid;
	@InjectView(R.id.lv)
	ListView lv;
	List<MOAEmailSignModel> list;
	MOAMailSignAdapter adapter;
	SideMenu popupWindow;
	/**
	 * Mutable: item 0 is rewritten between 全选 and 全不选 as select-all is toggled, and the array is
	 * passed to each new SideMenu.
	 */
	final String[] titles = { "全选", "收回" };

	private void initData() {
		mailGuid = getIntent().getStringExtra("MailGuid");
		showProgress();
		MailGetSignList task = new MailGetSignList();
		task.mailGuid = mailGuid;
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(final Object o) {
				// The progress indicator is hidden whatever the response; list and adapter are
				// only assigned inside the deal callback.
				hideProgress();
				new JsonResponseHandler(MOAMailSignActivity.this, (JsonObject) o, new DealCallback() {

					@Override
					public void deal() {
						list = MOAMailSignAction.parseSignList(o);
						adapter = new MOAMailSignAdapter(getContext(), list);
						lv.setAdapter(adapter);
					}
				}, null, null, null).handle();
			}
		};
		task.start();
	}

	/**
	 * 显示名称
	 */
	private void initViews() {
		getNbBar().setNBTitle("签收信息");
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_email_sign_layout);
		initViews();
		initData();
	}

	@Override
	public void onNBRight() {
		if (popupWindow == null) {
			int[] icons = { R.drawable.moa_email_signselect, R.drawable.moa_email_signback };
			popupWindow = new SideMenu(getActivity(), getNbBar().nbRight, titles, icons, new IconClickListener() {

				@Override
				public void iconClick(int position) {
					// adapter stays null until the sign list has loaded, so taps before then are
					// ignored.
					if (adapter == null) {
						return;
					}
					switch (position) {
					case 0:
						// The label drives the toggle: when it reads 全选, every row gets 1 and the
						// label becomes 全不选; otherwise rows get 0 and the label goes back to 全选.
						if ("全选".equals(titles[0])) {
							titles[0] = "全不选";
							adapter.selectAll("1");
						} else {
							titles[0] = "全选";
							adapter.selectAll("0");
						}
						// Dropping the menu makes the next onNBRight build a new SideMenu from the
						// updated titles array.
						popupWindow = null;
						return;
					case 1:
						showLoading();
						String receiveUserGuidList = adapter.getSelectedGuids();
						// With nothing selected, the screen closes without sending a recall.
						if (receiveUserGuidList.isEmpty()) {
							finish();
							return;
						}
						RecallMailAction task = new RecallMailAction();
						task.mailGuid = mailGuid;
						task.receiveUserGuidList = receiveUserGuidList;
						task.refreshHandler = new RefreshCallback() {

							@Override
							public void refresh(Object o) {
								hideLoading();
								new JsonResponseHandler(MOAMailSignActivity.this, (JsonObject) o, new DealCallback() {

									@Override
									public void deal() {
										ToastUtils.showToast(getContext(), "收回成功!");
										finish();
									}
								}, null, null, null).handle();
							}
						};
						task.start();
					}
				}
			});
		}
		popupWindow.toggle();
	}
}
