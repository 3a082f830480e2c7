/*
 * Loads one CRM record on a background task each time the screen resumes, then rebuilds a column
 * of label and value rows from it. METHODS, KEYS, TITLES and FIELDS are all indexed by which, so
 * which must be 0, 1 or 2. refresh receives the task's result, checks it, keeps the record JSON
 * and lays out the rows. onNBRight uses that kept record, so it does nothing until a load has
 * succeeded.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.cmp.crm.task.CrmTask;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * One CRM record (whichSegAction 0 action, 1 customer, 2 contact; RowGuid) as labelled rows, read again
 * on each resume. 修改 opens an action in the action editor (ActionDetail); 新增联系人 opens the contact
 * form with this customer fixed (cusname, cusid). A phone action shows its call rows, others their plan
 * and check-in rows.
 */
public class CMP_CrmDetail_Activity extends MOABaseActivity implements RefreshCallback {
	/**
	 * For each value of which, these give the service method to call, the result member that holds
	 * the record, and the bar title.
	 */
	static final String[] METHODS = { "GetActionDetail", "GetCustomerDetail", "GetContactDetail" };
	static final String[] KEYS = { "DtAction", "dtCustomer", "DtContact" };
	static final String[] TITLES = { "相关行动详情", "客户详情", "联系人详情" };
	/**
	 * Each FIELDS row alternates a label and a record key, so each pair sits at i and i+1. The
	 * action row mixes Plan, Real and Call keys, which refresh filters by action type.
	 */
	static final String[][] FIELDS = {
			{ "主题", "ActionName", "行动类型", "ActionTypeText", "动作", "ActionText", "动作状态", "ActionSateText",
					"客户", "CusName", "联系人", "ContactNames", "计划开始时间", "PlanStartTime", "计划结束时间",
					"PlanFinishTime", "实际开始时间", "RealStartTime", "开始签到位置", "RealStartLocation", "实际结束时间",
					"RealFinishTime", "结束签到位置", "RealFinishLocation", "通话开始时间", "CallStartTime", "通话号码",
					"CallPhoneNumber", "通话时长(分钟)", "CallDuration", "描述", "Decription" },
			{ "客户名称", "CusName", "客户类型", "CusTypeText", "联系人", "ContactName", "联系电话", "MobilePhone", "所在地区",
					"LocusText", "地址", "Address" },
			{ "姓名", "UserName", "性别", "Sex", "电话", "Tel", "手机1", "Mobilephone1", "手机2", "Mobilephone2", "所属客户",
					"CusName" } };
	int which;
	String rowGuid, record;
	LinearLayout rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_actiondetail_activity);
		which = getIntent().getIntExtra("whichSegAction", 0);
		rowGuid = getIntent().getStringExtra("RowGuid");
		rows = (LinearLayout) findViewById(R.id.crm_detail);
		getNbBar().setNBTitle(TITLES[which]);
		// Only actions (0) and customers (1) get a right-bar button; contacts have none.
		if (which < 2) {
			getNbBar().nbRightText.setText(which == 0 ? "修改" : "新增联系人");
			getNbBar().nbRightText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgress();
		BaseTask task = new BaseTask() {
			@Override
			public Object execute() {
				return CrmTask.call(METHODS[which], "RowGuid", rowGuid);
			}
		};
		task.refreshHandler = this;
		task.start();
	}

	@Override
	public void refresh(Object result) {
		hideProgress();
		// A null result counts as a failed call: the shared error status is shown and record keeps
		// its earlier value.
		if (result == null) {
			showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
			return;
		}
		if (!AdapterFactory.isSuccess(result.toString())) {
			ToastUtils.showToast(this, JsonUtil.getValue(result, "Description"));
			return;
		}
		record = JsonUtil.getValue(result, KEYS[which]);
		// A phone action is recognised by its type text 电话. For example, a phone action skips
		// PlanStartTime and shows CallPhoneNumber, and any other action does the reverse; only
		// which 0 is filtered this way.
		boolean phone = "电话".equals(JsonUtil.getValue(record, "ActionTypeText"));
		rows.removeAllViews();
		String[] fields = FIELDS[which];
		for (int i = 0; i < fields.length; i += 2) {
			String key = fields[i + 1], value = JsonUtil.getValue(record, key);
			if (which == 0 && (phone ? key.startsWith("Plan") || key.startsWith("Real") : key.startsWith("Call"))) {
				continue;
			}
			TextView row = new TextView(this);
			row.setPadding(24, 16, 24, 16);
			// Sex is stored as a code: 1 shows 男, 2 shows 女, and any other value shows as empty.
			row.setText(fields[i] + "：" + ("Sex".equals(key) ? ("1".equals(value) ? "男" : "2".equals(value) ? "女" : "") : value));
			rows.addView(row);
		}
	}

	@Override
	public void onNBRight() {
		if (record == null) {
			return;
		}
		if (which == 0) {
			Intent intent = new Intent(this, CMP_CrmActionAdd_Activity.class);
			// The record JSON is parsed into a list of ActionDetailModel, and its first element is
			// passed to the editor as a Serializable extra.
			intent.putExtra("ActionDetail", JsonListParser.parseList(record, ActionDetailModel.class).get(0));
			startActivity(intent);
		} else if (which == 1) {
			Intent intent = new Intent(this, CMP_CrmContactAdd_Activity.class);
			intent.putExtra("cusname", JsonUtil.getValue(record, "CusName"));
			// This customer's RowGuid becomes cusid, so the new contact is tied to this customer.
			intent.putExtra("cusid", rowGuid);
			startActivity(intent);
		}
	}
}
