/*
 * Collects a new business trip plan from a form and submits it through AddBusinessTripPlanTask.
 * onCreate fills in defaults: the current user as filler and traveller, today's dates, and 08:00
 * to 17:00. onClick opens date pickers, a region chooser whose result returns through
 * onActivityResult, and a person chooser whose result returns through a static callback. The
 * chosen regions and people are kept as display text on TextViews and as ";"-joined identifiers in
 * their tags. onNBRight reads these when the submit button is tapped, after checking the time
 * range and that a region is set.
 */
package com.quaralia.cmp.tripplan.actys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.cmp.tripplan.region.AddBusinessTripPlanTask;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_AddTripPlan_Activity extends MOABaseActivity implements
		View.OnClickListener {

	/**
	 * Hour labels for both time spinners; a spinner position equals its hour, so position 8 is
	 * "08:00".
	 */
	public static final String[] DAY_TIME = new String[] { "00:00", "01:00",
			"02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
			"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
			"23:00" };

	TextView tvTxry, tvTxsj;
	Spinner spKssj;
	Spinner spJssj;

	Button btKssj;
	Button btJssj;
	LinearLayout llCcdq;

	TextView tvCcdq;

	EditText etKhmc;
	LinearLayout llCcry;
	TextView tvCcry;
	EditText etGznr;
	CheckBox cbSfbrcc;
	CheckBox cbUseCar;

	/**
	 * Last selection returned by the person chooser; it is passed back to the chooser on the next
	 * open and is seeded in onCreate with the current user.
	 */
	HashMap<String, Object> checkObjectCCRY;

	/**
	 * Opens the person chooser with tag "ccry". Its result comes through the static callback
	 * installed on MOAChoosePersonActivity, not through onActivityResult, so the callback must be
	 * set before startActivity.
	 */
	public void AddPerson(View v) {
		Intent intent = new Intent(getActivity(), MOAChoosePersonActivity.class);
		intent.putExtra("CheckTag", "ccry");
		MOAChoosePersonActivity.checkCallBack = new MOAChoosePersonActivity.CheckCallBack() {
			@Override
			public void checkedCallBack(String checkTag,
					ArrayList<MOAUserModel> mMOAChecklist,
					HashMap<String, Object> checklist) {
				// The map is stored before the tag check, so it is kept whatever tag comes back.
				checkObjectCCRY = checklist;
				if (checkTag.equals("ccry")) {
					StringBuilder sbGuid = new StringBuilder();
					StringBuilder sbName = new StringBuilder();
					// Each person adds a name and a GUID followed by ";", e.g. two people give
					// "NameA;NameB;" as text and "GuidA;GuidB;" as tag; onNBRight submits both
					// strings as they are.
					for (MOAUserModel person : mMOAChecklist) {
						sbGuid.append(person.UserGuid + ";");
						sbName.append(person.DisplayName + ";");
					}
					tvCcry.setText(sbName.toString());
					tvCcry.setTag(sbGuid.toString());
					System.out.println(tvCcry.getTag().toString());
					System.out.println(tvCcry.getText().toString());

				}
			}
		};

		if (checkObjectCCRY != null) {
			intent.putExtra("CheckObjct",
					checkObjectCCRY);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 matches the request code used when onClick opens CMP_RegionChoose_Activity, so only
		// that result is handled here.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1001) {
			List<Map<String, String>> list = (List<Map<String, String>>) data
					.getSerializableExtra("RegionSelectedData");
			StringBuilder sbText = new StringBuilder();
			StringBuilder sbValue = new StringBuilder();
			// Each selected region adds its ItemText to the visible text and its ItemValue to the
			// tag, both ";"-terminated; onNBRight requires the text to be non-empty and submits
			// the tag as the area.
			for (Map<String, String> map : list) {
				sbText.append(map.get("ItemText") + ";");
				sbValue.append(map.get("ItemValue") + ";");
			}
			tvCcdq.setText(sbText.toString());
			tvCcdq.setTag(sbValue.toString());
		}

	}

	@Override
	public void onClick(View view) {
		if (view == btKssj) {
			DialogUtil.showDatePicker(CMP_AddTripPlan_Activity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int monthOfYear, int dayOfMonth) {
							// Picking a start date also moves the end date to the same day, so the
							// two dates start out equal and the hour spinners decide the order.
							btKssj.setText(year + "-"
									+ DateUtil
											.padZero(monthOfYear + 1)
									+ "-"
									+ DateUtil.padZero(dayOfMonth));
							btJssj.setText(year + "-"
									+ DateUtil
											.padZero(monthOfYear + 1)
									+ "-"
									+ DateUtil.padZero(dayOfMonth));
						}
					}, null);
		} else if (view == btJssj) {
			DialogUtil.showDatePicker(CMP_AddTripPlan_Activity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int monthOfYear, int dayOfMonth) {
							btJssj.setText(year + "-"
									+ DateUtil
											.padZero(monthOfYear + 1)
									+ "-"
									+ DateUtil.padZero(dayOfMonth));
						}
					}, null);
		} else if (view == llCcdq) {
			Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
			// The chosen regions come back in onActivityResult under request code 1001.
			startActivityForResult(intent, 1001);
		} else if (view == llCcry) {
			AddPerson(llCcry);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_add_activity);
		getNbBar().setNBTitle("新增");
		getNbBar().nbRightText.setText("提交");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		tvTxry = (TextView) findViewById(R.id.tvTxry);
		tvTxsj = (TextView) findViewById(R.id.tvTxsj);
		tvTxry.setText(ServerConfig.getDisplayName());
		tvTxsj.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

		// 选择时间
		spKssj = (Spinner) findViewById(R.id.spKssj);
		spJssj = (Spinner) findViewById(R.id.spJssj);
		// Both spinners share one adapter holding DAY_TIME; selections 8 and 17 give a default
		// range of 08:00 to 17:00.
		ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(this);
		for (String s : DAY_TIME) {
			adapter.add(s);
		}
		spKssj.setAdapter(adapter);
		spKssj.setSelection(8);
		spJssj.setAdapter(adapter);
		spJssj.setSelection(17);

		btKssj = (Button) findViewById(R.id.btKssj);
		btKssj.setOnClickListener(this);
		btKssj.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

		btJssj = (Button) findViewById(R.id.btJssj);
		btJssj.setOnClickListener(this);
		btJssj.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

		// 出差地区
		llCcdq = (LinearLayout) findViewById(R.id.llCcdq);
		llCcdq.setOnClickListener(this);
		tvCcdq = (TextView) findViewById(R.id.tvCcdq);

		// 出差同事
		tvCcry = (TextView) findViewById(R.id.tvCcry);
		// The current user is the default traveller, in the same ";"-terminated name and GUID form
		// that the person chooser callback writes.
		tvCcry.setText(ServerConfig.getDisplayName() + ";");
		tvCcry.setTag(ServerConfig.getUserGuid() + ";");

		llCcry = (LinearLayout) findViewById(R.id.llCcry);
		llCcry.setOnClickListener(this);

		// 客户名称
		etKhmc = (EditText) findViewById(R.id.etKhmc);
		etGznr = (EditText) findViewById(R.id.etGznr);

		cbSfbrcc = (CheckBox) findViewById(R.id.cbBrcc);

		// 是否用车
		cbUseCar = (CheckBox) findViewById(R.id.cbYc);

		// The selection is seeded with the current user, keyed by GUID, to match the default
		// traveller above; it is passed to the chooser on the first AddPerson call.
		checkObjectCCRY = new HashMap<String, Object>();
		OuUserSyncManager mOuManager = new OuUserSyncManager(this);
		checkObjectCCRY.put(ServerConfig.getUserGuid(),
				mOuManager.getUserByGuid(ServerConfig.getUserGuid()));
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// Builds full timestamps from each date button and hour spinner, e.g. a date text with
		// "08:00" becomes "<date> 08:00:00", matching the parse pattern below.
		String kssj = btKssj.getText() + " "
				+ spKssj.getSelectedItem().toString() + ":00";
		String jssj = btJssj.getText() + " "
				+ spJssj.getSelectedItem().toString() + ":00";
		Date kssjDate = DateUtil.parseDate(kssj, "yyyy-MM-dd HH:mm:ss");
		Date jssjDate = DateUtil.parseDate(jssj, "yyyy-MM-dd HH:mm:ss");
		// Equal times are rejected as well as an end before the start, e.g. the same day from
		// 08:00 to 08:00.
		if (kssjDate.getTime() >= jssjDate.getTime()) {
			Toast.makeText(this, "出差截止时间不能在起始时间之前，请重新选择！", Toast.LENGTH_LONG)
					.show();
		} else if (tvCcdq.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请选择出差地区！", Toast.LENGTH_LONG).show();
		} else {
			// The loading indicator is hidden again in the refresh callback when the task
			// finishes.
			showLoading();
			AddBusinessTripPlanTask addTask = new AddBusinessTripPlanTask();
			// The task receives the dates and hours as separate strings, not the combined
			// timestamps used for the check above.
			addTask.startTime = btKssj.getText().toString();
			addTask.endTime = btJssj.getText().toString();
			addTask.workContent = etGznr.getText().toString();
			addTask.addPlanTime = tvTxsj.getText().toString();
			addTask.address = etKhmc.getText().toString();
			addTask.startHour = spKssj.getSelectedItem().toString();
			addTask.endHour = spJssj.getSelectedItem().toString();
			addTask.useCar = cbUseCar.isChecked() ? "1" : "0";
			addTask.selfTraveling = cbSfbrcc.isChecked() ? "1" : "0";
			addTask.area = tvCcdq.getTag().toString();
			addTask.tripPartners = tvCcry.getText().toString();
			addTask.tripPartnersGuid = tvCcry.getTag().toString();
			addTask.refreshHandler = new RefreshCallback() {

				@Override
				public void refresh(Object obj) {
					hideLoading();
					// On success the activity closes; otherwise the returned message is shown and
					// the form stays open for another try.
					BSResultModel model = (BSResultModel) obj;
					if (model.result) {
						ToastUtils.showToast(getContext(), "添加成功");
						finish();
					} else {
						ToastUtils.showToast(getContext(), model.message);
					}
				}
			};
			addTask.start();
		}
	}

}
