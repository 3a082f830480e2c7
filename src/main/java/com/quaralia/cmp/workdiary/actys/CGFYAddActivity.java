/*
 * Lets the user file a regular expense for one diary day. The user links a budget through a budget
 * list screen (request 1001) and picks locations through a region chooser (request 1002). Their
 * results land in fields and in the location view's text and tag. The checkboxes form two pairs,
 * and within each pair at most one box stays checked. Saving validates the form, builds a
 * parameter map and starts AddBaoxiaoDetail with this activity as its callback. refresh then
 * handles the reply, writes the returned row GUID into WorkContentActivity's static field and
 * closes the screen.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.cmp.workdiary.service.AddBaoxiaoDetail;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 常规费用添加
public class CGFYAddActivity extends MOABaseActivity implements OnClickListener,
		RefreshCallback {
	EditText et_yusuan;
	ImageView iv_yusuan;
	EditText et_cgfy_zsbt;
	EditText et_cgfy_fsd;
	ImageView iv_cgfy_fsd;
	CheckBox cb_35;
	CheckBox cb_70;
	CheckBox cb_ss;
	CheckBox cb_lt;
	/**
	 * rzDate and RZRowGuid come from the launching intent, and onCreate sets them to "" when
	 * absent; the budget fields stay "" until a budget result arrives.
	 */
	String rzDate = "";
	String RZRowGuid = "";
	String BudgetGuid = "";
	String BudgetDetailGuid = "";
	String BudgetName = "";
	String GrantGuid = "";
	String ProjectGuid = "";
	String ProjectName = "";
	String CCGuid = "";
	List<MissionInfoModel> list = new ArrayList<MissionInfoModel>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// These request codes match the ones passed to startActivityForResult in onClick: 1001 is
		// the budget list and 1002 is the region chooser.
		switch (requestCode) {
		case 1001:
			switch (resultCode) {
			case RESULT_OK:
				// Every budget field is overwritten from the result, so any extra missing from it
				// becomes null rather than keeping its earlier value.
				BudgetGuid = data.getStringExtra("BudgetGuid");
				BudgetDetailGuid = data.getStringExtra("BudgetDetailGuid");
				BudgetName = data.getStringExtra("BudgetName");
				GrantGuid = data.getStringExtra("GrantGuid");
				ProjectGuid = data.getStringExtra("ProjectGuid");
				ProjectName = data.getStringExtra("ProjectName");
				CCGuid = data.getStringExtra("CCGuid");

				// onNBRight treats a non-empty text here as proof that a budget is linked.
				et_yusuan.setText(BudgetName);

				break;
			case RESULT_CANCELED:
				break;

			default:
				break;
			}
			break;
		case 1002:
			switch (resultCode) {
			case RESULT_OK:
				List<Map<String, String>> list = (List<Map<String, String>>) data
						.getSerializableExtra("RegionSelectedData");
				StringBuilder sb1 = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				// Each region adds its text and its value, each ending in ";". For example, two
				// regions give "A;B;" as text and "a;b;" as tag.
				for (Map<String, String> m : list) {
					sb1.append(m.get("ItemText") + ";");
					sb2.append(m.get("ItemValue") + ";");
				}
				et_cgfy_fsd.setText(sb1.toString());
				// The joined values go into the tag, not the text; onNBRight sends the tag as
				// ZSFaShengDi and treats a null tag as no location chosen.
				et_cgfy_fsd.setTag(sb2.toString());
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == iv_yusuan) {
			Intent intent = new Intent(CGFYAddActivity.this,
					BudgetListActivity.class);
			intent.putExtra("EnterClassName", this.getClass().getName());
			intent.putExtra("RZDate", rzDate);
			startActivityForResult(intent, 1001);

		} else if (v == iv_cgfy_fsd) {
			Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
			startActivityForResult(intent, 1002);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workdiary_cgfyaddactivity);
		getNbBar().setNBTitle("添加常规费用");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("保存");

		// 获取传来的数据
		Intent intent = getIntent();
		// Null extras become "" so the request map never carries null for these keys.
		rzDate = intent.getStringExtra("rzDate");
		RZRowGuid = intent.getStringExtra("RZRowGuid");
		if (RZRowGuid == null) {
			RZRowGuid = "";
		}
		if (rzDate == null) {
			rzDate = "";
		}

		et_yusuan = (EditText) findViewById(R.id.et_yusuan);
		iv_yusuan = (ImageView) findViewById(R.id.iv_yusuan);
		iv_yusuan.setOnClickListener(this);
		iv_cgfy_fsd = (ImageView) findViewById(R.id.iv_cgfy_fsd);
		iv_cgfy_fsd.setOnClickListener(this);

		et_cgfy_zsbt = (EditText) findViewById(R.id.et_cgfy_zsbt);
		et_cgfy_fsd = (EditText) findViewById(R.id.et_cgfy_fsd);

		cb_35 = (CheckBox) findViewById(R.id.cb_35);
		// Checking cb_35 unchecks cb_70 and vice versa; unchecking one leaves its partner
		// unchanged.
		cb_35.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_35.isChecked()) {
					cb_70.setChecked(false);
				}

			}
		});
		cb_70 = (CheckBox) findViewById(R.id.cb_70);
		cb_70.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_70.isChecked()) {
					cb_35.setChecked(false);
				}

			}
		});
		// cb_lt and cb_ss are a second exclusive pair, built the same way as cb_35 and cb_70.
		cb_lt = (CheckBox) findViewById(R.id.cb_lt);
		cb_lt.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_lt.isChecked()) {
					cb_ss.setChecked(false);
				}

			}
		});
		cb_ss = (CheckBox) findViewById(R.id.cb_ss);
		cb_ss.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_ss.isChecked()) {
					cb_lt.setChecked(false);
				}

			}
		});
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// The checks run in order: a linked budget, then at least one of the four boxes, then a
		// location when cb_ss is checked. The first failure shows a toast and nothing is sent.
		if (TextUtils.isEmpty(et_yusuan.getText().toString())) {
			ToastUtils.showToast(CGFYAddActivity.this, "请关联预算");
		} else if (!cb_35.isChecked() && !cb_70.isChecked()
				&& !cb_ss.isChecked() && !cb_lt.isChecked()) {
			ToastUtils.showToast(CGFYAddActivity.this, "请选择补贴项");
		} else if (cb_ss.isChecked() && et_cgfy_fsd.getTag() == null) {
			ToastUtils.showToast(CGFYAddActivity.this, "宿舍过夜发生地不可为空");
		} else {

			Map<String, Object> infoMap = DiaryUtils.buildParams();
			infoMap.put("RZRowGuid", RZRowGuid);
			infoMap.put("RZDate", rzDate);
			infoMap.put("UserName",
					AppConfigStore.getConfigValue("MOAConfigKeys_DisplayName"));
			// cb_35 maps to "1", cb_70 to "2" and neither to "". For example, with cb_70 checked,
			// ChuChaiSJ is "2" and IsNeedWCMoney is "1".
			String wcNeedMoney = "";
			if (cb_35.isChecked()) {
				wcNeedMoney = "1";
			} else if (cb_70.isChecked()) {
				wcNeedMoney = "2";
			}
			// cb_lt maps to "1" and cb_ss to "2"; this value is sent as IsLuTuMoney.
			String zsNeedMoney = "";
			if (cb_lt.isChecked()) {
				zsNeedMoney = "1";
			} else if (cb_ss.isChecked()) {
				zsNeedMoney = "2";
			}
			infoMap.put("ChuChaiSJ", wcNeedMoney);
			infoMap.put("IsNeedWCMoney", wcNeedMoney.equals("") ? "0" : "1");
			infoMap.put("WCBeiZhu", "");
			infoMap.put("IsNeedZSMoney",
					cb_ss.isChecked() || cb_lt.isChecked() ? "1" : "0");
			// The location is sent whenever one was picked, even if only cb_lt is checked.
			infoMap.put(
					"ZSFaShengDi",
					et_cgfy_fsd.getTag() == null ? "" : et_cgfy_fsd.getTag()
							.toString());
			infoMap.put("IsLuTuMoney", zsNeedMoney);
			infoMap.put("ZSBeiZhu", et_cgfy_zsbt.getText().toString());
			// The AM and PM entries are always sent as not needed, with empty names and zero
			// amounts.
			infoMap.put("IsNeedBCAM", "0");
			infoMap.put("IsNeedBCPM", "0");
			infoMap.put("AMUserNames", "");
			infoMap.put("AMUserGuids", "");
			infoMap.put("AMCustomers", "");
			infoMap.put("AMMoney", "0");
			infoMap.put("PMUserNames", "");
			infoMap.put("PMUserGuids", "");
			infoMap.put("PMCustomers", "");
			infoMap.put("PMMoney", "0");
			infoMap.put("BudgetGuid", BudgetGuid);
			infoMap.put("BudgetDetailGuid", BudgetDetailGuid);
			infoMap.put("BudgetName", BudgetName);
			infoMap.put("BudgetGrantGuid", GrantGuid);
			infoMap.put("BudgetProjectGuid", ProjectGuid);
			infoMap.put("CCGuid", CCGuid);
			// The loading indicator stays up until the task calls refresh, which hides it first.
			showLoading();
			AddBaoxiaoDetail addDetailTask = new AddBaoxiaoDetail();
			addDetailTask.refreshHandler = this;
			addDetailTask.params = infoMap;
			addDetailTask.start();
		}
	}

	@Override
	public void refresh(Object o) {
		hideLoading();
		// A null reply means the request failed; the shared error status is shown and the screen
		// stays open so the user can save again.
		if (o == null) {
			showStatus(ErrorMessages.getStatusTitle(),
					ErrorMessages.getStatusMessage());
		} else {
			String result = o.toString();
			// Success is found by a substring match on the raw reply, and the returned RZRowGuid
			// is copied into WorkContentActivity's static field.
			if (result.contains("<Result>true</Result>")) {
				RZRowGuid = JsonUtil.getNodeValue(result, "RZRowGuid");
				WorkContentActivity.RZRowGuid = RZRowGuid;
				ToastUtils.showToast(CGFYAddActivity.this, "添加成功!");
			} else {
				ToastUtils.showWarningToast(CGFYAddActivity.this, JsonUtil.getNodeValue(result,
						"Alert"));
			}
			// The screen closes after both a success and a server Alert.
			finish();
		}
	}
}
