/*
 * Runs the form for adding or editing a CRM related action, then submits it as an insert or an
 * update. onCreate runs three steps in order: initViews binds the widgets and reads an optional
 * ActionDetail extra, initEvents attaches listeners, and initData fills the fields and starts
 * loading code items. The action-type, action and action-state lists load one after another, each
 * started from refresh once the previous one arrives, because the single taskId field tells
 * refresh which response it is handling. The customer, contact, check-in and call-record fields
 * open chooser activities whose answers come back through onActivityResult under request codes
 * 1002 to 1006. The nav-bar submit button runs updateInfo, which validates, fills the model and
 * starts a task whose result also returns through refresh.
 */
package com.quaralia.cmp.crm.actys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.cmp.crm.task.ActionInsertTask;
import com.quaralia.cmp.crm.task.ActionUpdateTask;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 添加相关行动
 */
public class CMP_CrmActionAdd_Activity extends MOABaseActivity implements View.OnClickListener, View.OnFocusChangeListener, RefreshCallback {

	// 客户，联系人，描述，行动主题，开始通话时间
	private EditText et_cusName, et_concantName, et_Decription, et_Title, et_startCallTime;
	// 开始签到时间，结束签到时间，计划开始时间，计划结束时间
	EditText et_rStartTimeForm, et_rEndTimeForm, et_pStartTime,
			et_pEndTime;
	// 结束签到位置，开始签到位置，通话号码，电话时长
	EditText et_reLocation, et_rsLocation, et_callPhone, et_callDuration;
	// 行动类型，动作，动作状态
	private Spinner et_Type, et_Action, et_ActionSate;
	// 开始计划时间时分,结束计划时间时分
	private Spinner sp_pStartTimeForm, sp_pEndTimeForm;
	/**
	 * Task ids are written into taskId just before each task starts, so refresh can tell which
	 * response arrived: insert is 1, update is 6, and the three code-item loads are 2, 3 and 4.
	 */
	private int InsertTaskId = 1;
	private int UpdateTaskId = 6;
	private int getCodeItemTaskId = 2;
	private int getCodeItemActionTaskId = 3;
	private int getCodeItemActionStateTaskId = 4;
	/**
	 * Only the id of the most recently started task is kept, which is why the three code-item
	 * loads are started one at a time, each from the previous result in refresh.
	 */
	private int taskId;
	/**
	 * Holds the 24 whole hours, so an index equals its hour: index 8 is "08:00" and index 17 is
	 * "17:00", the defaults used by initData.
	 */
	private static final String[] DAY_TIME = new String[] { "00:00", "01:00",
			"02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
			"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
			"23:00" };
	/**
	 * Filled when the action codes arrive; updateInfo reads ItemValue at the action spinner's
	 * position.
	 */
	private List<CodeItemsModel> actionList;
	/**
	 * actionStateList stays null until the state codes arrive, and updateInfo refuses to submit
	 * while it is null. actionTypeList has its second and third texts rewritten in refresh.
	 */
	List<CodeItemsModel> actionStateList, actionTypeList;
	private String CusGuid = "";
	/**
	 * Null when adding and the passed-in model when editing; updateInfo creates one if it is
	 * missing, and its RowGuid decides between insert and update.
	 */
	private ActionDetailModel temp;
	/**
	 * Row containers that are shown or hidden by action type and state. The phone type hides ll1
	 * to ll6 and shows ll7 to ll9, and the pre-plan state hides ll3 to ll6.
	 */
	LinearLayout ll1, ll2, ll3, ll4, ll5,ll6,ll7,ll8,ll9;
	/**
	 * Separator views paired by number with ll1 to ll9; every visibility change sets a row and its
	 * line to the same value.
	 */
	TextView line1, line2, line3, line4, line5, line6,line7,line8,line9;

	// 查询并展示数据
	private void initData() {
		// 行动类型
		getCrmType();
		// Spinner positions matched from the model's plan times; -1 means no match, so the default
		// hours apply.
		int psdtPosition = -1, pedtPostion = -1;
		// 默认 08:00-17:00
		ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(this);
		for (int i = 0; i < DAY_TIME.length; i++) {
			adapter.add(DAY_TIME[i]);
			if (temp != null) {
				// Takes the part after the first space of the stored plan time. For example,
				// "…-03-05 09:00" yields "09:00", which selects index 9. A time such as "09:30"
				// matches no entry and falls back to the default.
				String psdt = TextUtils.isEmpty(temp.PlanStartTime) ? "" : temp.PlanStartTime.split(" ")[1];
				if(psdt.equals(DAY_TIME[i])) {
					psdtPosition = i;
				}
				String pedt = TextUtils.isEmpty(temp.PlanFinishTime) ? "": temp.PlanFinishTime.split(" ")[1];
				if (pedt.equals(DAY_TIME[i])) {
					pedtPostion = i;
				}
			}
		}
		// Both hour spinners share one adapter, so they always offer the same 24 entries.
		sp_pStartTimeForm.setAdapter(adapter);
		// Falls back to index 8, "08:00", when the saved start hour is not found.
		sp_pStartTimeForm.setSelection(psdtPosition > -1 ? psdtPosition : 8);
		sp_pEndTimeForm.setAdapter(adapter);
		// Falls back to index 17, "17:00", when the saved finish hour is not found.
		sp_pEndTimeForm.setSelection(pedtPostion > -1 ? pedtPostion : 17);

		if (temp != null) {
			// 行动主题
			et_Title.setText(temp.ActionName);
			// 计划开始时间，计划结束时间
			et_pStartTime.setText(TextUtils.isEmpty(temp.PlanStartTime) ? "": temp.PlanStartTime.subSequence(0, 10));
			et_pEndTime.setText(TextUtils.isEmpty(temp.PlanFinishTime) ? "" : temp.PlanFinishTime.subSequence(0, 10));
			// 联系人
			et_concantName.setText(temp.ContactNames);
			// Ids travel in view tags while the names are shown as text; ContactGuids is the
			// ";"-joined id string built in onActivityResult.
			et_concantName.setTag(temp.ContactGuids);
			// 客户
			et_cusName.setText(temp.CusName);
			et_cusName.setTag(temp.CusGuid);
			
			// Without a customer id, both the customer and the contact fields are blanked.
			// Otherwise the contact field is enabled, overriding the disable that initEvents
			// applied earlier.
			if(TextUtils.isEmpty(temp.CusGuid)) {
				et_cusName.setTag("");
				et_cusName.setText("");
				et_concantName.setText("");
				et_concantName.setTag("");
			} else {
				et_concantName.setEnabled(true);
			}
			// 开始通话时间
			et_startCallTime.setText(temp.CallStartTime);
			// 电话时长
			et_callDuration.setText(temp.CallDuration);
			// 开始签到位置，结束签到位置
			et_rsLocation.setText(temp.RealStartLocation);
			et_reLocation.setText(temp.RealFinishLocation);
			// 通话号码
			et_callPhone.setText(temp.CallPhoneNumber);
			// The call type is kept in the phone field's tag and read back from there by
			// updateInfo.
			et_callPhone.setTag(temp.CallType);
			// 描述
			et_Decription.setText(temp.Decription);
			// 开始签到时间，结束签到时间
			et_rStartTimeForm.setText(temp.RealStartTime);
			et_rEndTimeForm.setText(temp.RealFinishTime);
		}
	}

	// 设置控件的事件监听
	private void initEvents() {
		// 开始签到时间
		et_rStartTimeForm.setOnClickListener(this);
		// Gaining focus opens the same chooser as a click; onFocusChange ignores focus loss.
		et_rStartTimeForm.setOnFocusChangeListener(this);
		// 结束签到时间
		et_rEndTimeForm.setOnClickListener(this);
		et_rEndTimeForm.setOnFocusChangeListener(this);
		// 计划开始时间
		et_pStartTime.setOnClickListener(this);
		// 计划结束时间
		et_pEndTime.setOnClickListener(this);
		// 客户
		et_cusName.setOnClickListener(this);
		et_cusName.setOnFocusChangeListener(this);
		// 联系人
		et_concantName.setEnabled(false);
		// The contact field starts disabled and is enabled only when a customer is known, from
		// initData or from the customer result.
		et_concantName.setOnClickListener(this);
		et_concantName.setOnFocusChangeListener(this);
		// 开始通话时间
		et_startCallTime.setOnClickListener(this);
		et_startCallTime.setOnFocusChangeListener(this);
	}

	// 初始化控件
	private void initViews() {
		// Looks up the row containers and separators that the type and state listeners in refresh
		// later toggle.
		ll1 = (LinearLayout) findViewById(R.id.action_ll1);
		ll2 = (LinearLayout) findViewById(R.id.action_ll2);
		ll3 = (LinearLayout) findViewById(R.id.action_ll3);
		ll4 = (LinearLayout) findViewById(R.id.action_ll4);
		ll5 = (LinearLayout) findViewById(R.id.action_ll5);
		ll6 = (LinearLayout) findViewById(R.id.action_ll6);
		ll7 = (LinearLayout) findViewById(R.id.action_ll7);
        ll8 = (LinearLayout) findViewById(R.id.action_ll8);
        ll9 = (LinearLayout) findViewById(R.id.action_ll9);
        
        line1 = (TextView) findViewById(R.id.line_tv1);
        line2 = (TextView) findViewById(R.id.line_tv2);
        line3 = (TextView) findViewById(R.id.line_tv3);
        line4 = (TextView) findViewById(R.id.line_tv4);
        line5 = (TextView) findViewById(R.id.line_tv5);
        line6 = (TextView) findViewById(R.id.line_tv6);
        line7 = (TextView) findViewById(R.id.line_tv7);
        line8 = (TextView) findViewById(R.id.line_tv8);
        line9 = (TextView) findViewById(R.id.line_tv9);
        
        // The call rows start hidden; the type listener shows them only for the phone type.
        ll7.setVisibility(View.GONE);
		ll8.setVisibility(View.GONE);
		ll9.setVisibility(View.GONE);
		
		line7.setVisibility(View.GONE);
        line8.setVisibility(View.GONE);
        line9.setVisibility(View.GONE);
        
		et_Type = (Spinner) findViewById(R.id.crmadd_type);
		et_Title = (EditText) findViewById(R.id.crmadd_title);
		et_pStartTime = (EditText) findViewById(R.id.crmadd_pstarttime);
		et_pEndTime = (EditText) findViewById(R.id.crmadd_pendtime);
		et_concantName = (EditText) findViewById(R.id.crmadd_contactname);
		et_cusName = (EditText) findViewById(R.id.crmadd_cusname);
		et_Action = (Spinner) findViewById(R.id.crmadd_action);
		et_startCallTime = (EditText) findViewById(R.id.crmadd_startcalltime);
		et_callDuration = (EditText) findViewById(R.id.crmadd_callduration);
		et_rsLocation = (EditText) findViewById(R.id.crmadd_rslocation);
		et_reLocation = (EditText) findViewById(R.id.crmadd_relocation);
		et_ActionSate = (Spinner) findViewById(R.id.crmadd_actionsate);
		et_callPhone = (EditText) findViewById(R.id.crmadd_callphone);
		et_Decription = (EditText) findViewById(R.id.crmadd_decription);
		sp_pStartTimeForm = (Spinner) findViewById(R.id.crmadd_psdtfrom);
		sp_pEndTimeForm = (Spinner) findViewById(R.id.crmadd_pedtfrom);
		et_rStartTimeForm = (EditText) findViewById(R.id.crmadd_rsdtfrom);
		et_rEndTimeForm = (EditText) findViewById(R.id.crmadd_redtfrom);

		// 获取传递过来的对象，如果空则表示为新增，否则为修改
		temp = (ActionDetailModel) getIntent().getSerializableExtra("ActionDetail");
		// A passed-in model means edit mode, which changes only the title here; insert versus
		// update is decided later by RowGuid.
		if (temp != null) {
			getNbBar().setNBTitle("修改相关行动");
		} else {
			getNbBar().setNBTitle("新增相关行动");
		}
		// Shows the right nav-bar text as the submit button; tapping it reaches onNBRight.
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("提交");
	}

	// 选择通话记录
	private void selectCallRecord() {
		Intent intent = new Intent(this, CMP_CallRecordChoose_Activity.class);
		// Request code 1006; the result fills the call start time, number, duration and call type.
		startActivityForResult(intent, 1006);
	}

	// 选择签到时间，requestcode 为 1004/1005
	private void selectCheckTime(int requestcode) {
		Intent intent = new Intent(this, CMP_CheckTimeChoose_Activity.class);
		// The request code is passed through so that onActivityResult writes to the start fields
		// (1004) or the end fields (1005).
		startActivityForResult(intent, requestcode);
	}

	// 选择联系人
	private void selectContact() {
		// 先要选择客户
		Intent intent = new Intent(this, CMP_ContactChoose_Activity.class);
		// Reads the customer id from the tag set by initData or by the customer result, and passes
		// it so the chooser can show that customer's contacts.
		String CusGuid = et_cusName.getTag().toString();
		intent.putExtra("CusGuid", CusGuid);
		startActivityForResult(intent, 1003);
	}


	// 选择客户
	private void selectCus() {
		Intent intent = new Intent(this, CMP_CustomerChoose_Activity.class);
		// Request code 1002; the result sets the customer and clears the contacts.
		startActivityForResult(intent, 1002);
	}

	// 获取动作列表
	public void getCrmAction() {
		// Marks the response as the action list before starting. The code name here must match the
		// one refresh passes to queryCodeItems.
		taskId = getCodeItemActionTaskId;
		CodeItemsTask task = new CodeItemsTask();
		task.codeName = "CRM相关行动动作";
		task.refreshHandler = this;
		task.start();
	}

	// 获取动作状态
	public void getCrmActionSate() {
		// Marks the response as the state list; this is the last load in the chain, and its result
		// hides the loading indicator.
		taskId = getCodeItemActionStateTaskId;
		CodeItemsTask task = new CodeItemsTask();
		task.codeName = "CRM相关动作状态";
		task.refreshHandler = this;
		task.start();
	}

	// 当前动作状态是否为预计划
	private boolean isPrePlan() {
		// Returns false before the state list loads, or when the spinner position is -1 or outside
		// the list, so callers need no checks of their own.
		int pos = et_ActionSate.getSelectedItemPosition();
		return actionStateList != null && pos >= 0 && pos < actionStateList.size()
				&& "预计划".equals(actionStateList.get(pos).ItemText);
	}

	// 获取行动类型
	public void getCrmType() {
		// First load of the chain; refresh then starts the action load, which in turn starts the
		// state load.
		taskId = getCodeItemTaskId;
		CodeItemsTask task = new CodeItemsTask();
		task.codeName = "CRM相关行动类型";
		task.refreshHandler = this;
		task.start();
	}

	/**
	 * Each branch acts only on a result of -1 (Activity.RESULT_OK), so a cancelled chooser leaves
	 * the fields unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择客户返回后设置客户并清空联系人
		if (resultCode == -1 && requestCode == 1002) {
			String name = data.getStringExtra("ItemText");
			String id = data.getStringExtra("ItemValue");
			// 设置客户
			et_cusName.setText(name);
			// Changing the customer clears the contacts, because they were picked for the previous
			// customer; the contact field stays enabled only when a name came back.
			et_cusName.setTag(id);
			CusGuid = id;
			if (TextUtils.isEmpty(name)) {
				et_concantName.setEnabled(false);
			} else {
				et_concantName.setEnabled(true);
			}
			et_concantName.setText("");
			et_concantName.setTag("");
		} else if (resultCode == -1 && requestCode == 1003) {
			// 获取联系人
			String nameStr = "";
			String idStr = "";
			@SuppressWarnings("unchecked")
			List<Map<String, String>> LocationList = (List<Map<String, String>>) data
					.getSerializableExtra("datalist");
			// Joins the picks with a trailing ";". For example, ids a and b become "a;b;". A null
			// or empty list clears both the text and the tag.
			if (LocationList != null && LocationList.size() > 0) {
				for (Map<String, String> location : LocationList) {
					idStr += location.get("ItemValue") + ";";
					nameStr += location.get("ItemText") + ";";
				}
			}
			et_concantName.setText(nameStr);
			et_concantName.setTag(idStr);
		} else if (resultCode == -1 && requestCode == 1004) {
			// 签到时间，和实际开始签到
			String checkTimeStr = data.getStringExtra("checkTime");
			// A start check-in sets both the start time and the start location.
			String location = data.getStringExtra("checkLocation");
			et_rStartTimeForm.setText(checkTimeStr);
			et_rsLocation.setText(location);
		} else if (resultCode == -1 && requestCode == 1005) {
			// 签到时间--实际结束签到
			String checkTimeStr1 = data.getStringExtra("checkTime");
			// An end check-in sets both the end time and the end location.
			String location = data.getStringExtra("checkLocation");
			et_rEndTimeForm.setText(checkTimeStr1);
			et_reLocation.setText(location);
		} else if (resultCode == -1 && requestCode == 1006) {
			// The call type goes into the phone field's tag rather than being shown.
			String startTime = data.getStringExtra("callStartTime");
			String callNum = data.getStringExtra("callNum");
			String callDura = data.getStringExtra("callDuration");
			String callType = data.getStringExtra("callType");
			et_startCallTime.setText(startTime);
			et_callPhone.setText(callNum);
			et_callPhone.setTag(callType);
			et_callDuration.setText(callDura);
		}
	}


	/**
	 * Clicks route to the matching chooser, and the two plan-date fields open a date picker
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		if (v == et_cusName) {
			// 点击事件为客户则查询选中的客户 1002
			selectCus();
		} else if (v == et_concantName) {
			// 点击事件为联系人则选中相关联系人
			selectContact();
		} else if (v == et_rStartTimeForm) {
			selectCheckTime(1004);
		} else if (v == et_rEndTimeForm) {
			selectCheckTime(1005);
		} else if (v == et_startCallTime) {
			selectCallRecord();
		} else if (v == et_pStartTime) {
			// The picker's month is zero-based, so 1 is added and month and day are padded to two
			// digits. For example, month index 2 and day 5 give "…-03-05".
			DialogUtil.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					et_pStartTime.setText(year+"-"+DateUtil.padTwoDigits(monthOfYear+1)+"-"+DateUtil.padTwoDigits(dayOfMonth));
				}
			}, null);
		} else if (v == et_pEndTime) {
			DialogUtil.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					et_pEndTime.setText(year+"-"+DateUtil.padTwoDigits(monthOfYear+1)+"-"+DateUtil.padTwoDigits(dayOfMonth));
				}
			}, null);
		}
	}

	/**
	 * Order matters: initViews must bind views and read the model before initEvents attaches
	 * listeners and initData fills the fields from that model.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_collection_addview_layout);
		initViews();
		initEvents();
		initData();
	}

	/**
	 * Only focus gain triggers a chooser; the plan-date fields have no focus listener, so only a
	 * click opens their date picker.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 客户
		if (v == et_cusName && hasFocus) {
			selectCus();
		} else if (v == et_concantName && hasFocus) { // 联系人
			selectContact();
		} else if (v == et_rStartTimeForm && hasFocus) { // 签到时间
			selectCheckTime(1004);
		} else if (v == et_rEndTimeForm && hasFocus) {
			selectCheckTime(1005);
		} else if (v == et_startCallTime && hasFocus) {
			selectCallRecord();
		}
	}

	/**
	 * Submit always goes through updateInfo's validation.
	 */
	@Override
	public void onNBRight() {
		super.onNBRight();
		// 提交
		updateInfo();
	}

	/**
	 * Handles every task result, choosing the branch by the id stored in taskId when the task
	 * started.
	 */
	@Override
	public void refresh(Object jsonObject) {


		// An empty insert response counts as failure. Otherwise a "Status" of "True" closes the
		// form, and any other value shows the "Description" text.
		if (taskId == InsertTaskId) {
			if (TextUtils.isEmpty((String) jsonObject)) {
				ToastUtils.showToast(this, "新增失败");
			} else {
				String str = jsonObject.toString();
				String status = JsonUtil.getValue(str, "Status");

				if (status.equals("True")) {
					ToastUtils.showToast(this, "新增成功");
					this.finish();
				} else {
					ToastUtils.showToast(this,
							"新增失败 " + JsonUtil.getValue(str, "Description"));
				}
			}
		} else if (taskId == UpdateTaskId) {
			// Same handling as insert, with the edit messages.
			if (TextUtils.isEmpty((String) jsonObject)) {
				ToastUtils.showToast(this, "修改失败");
			} else {
				String str = jsonObject.toString();
				String status = JsonUtil.getValue(str, "Status");

				if (status.equals("True")) {
					ToastUtils.showToast(this, "修改成功");
					this.finish();
				} else {
					ToastUtils.showToast(this,
							"修改失败 " + JsonUtil.getValue(str, "Description"));
				}
			}
		} else if (taskId == getCodeItemTaskId) {
			
			// A null response shows the error status. Otherwise the list is read back by code name
			// through queryCodeItems rather than parsed from the response object.
			if (jsonObject == null) {
				showStatus(ErrorMessages.getTitle(), ErrorMessages.getMessage());
			} else {

				ArrayAdapter<String> adapter = AdapterFactory
						.createSpinnerAdapter(this);
				actionTypeList = CodeItemsTask.queryCodeItems("CRM相关行动类型");
				// An empty list leaves the type spinner without an adapter, but the chain still
				// goes on to the action load below.
				if(actionTypeList.isEmpty()){
					
				}else{
					// 第二、三项以第一项为前缀
					String fatherStr = actionTypeList.get(0).ItemText;
					// Rewrites the second and third texts as "first(second)". For example, first
					// "A" and second "B" give "A(B)". After this, only index 0 or index 3 and
					// above can exactly equal the literals tested later.
					actionTypeList.get(1).ItemText = fatherStr+"("+actionTypeList.get(1).ItemText+")";
					actionTypeList.get(2).ItemText = fatherStr+"("+actionTypeList.get(2).ItemText+")";
					int position = 0;
					for (int i = 0; i < actionTypeList.size(); i++) {
						adapter.add(actionTypeList.get(i).ItemText);
						// The selection is matched on the stored ItemValue, which the prefix above
						// leaves alone.
						if (temp != null
								&& actionTypeList.get(i).ItemValue
										.equals(temp.ActionType)) {
							position = i;
						}
					}
					// Position stays 0 when no ItemValue matches the model, so the first type is
					// preselected.
					et_Type.setAdapter(adapter);
					et_Type.setSelection(position);
					et_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							// The phone type hides ll1 to ll6, shows the call rows and clears the
							// plan dates and check-in times and locations, so values from hidden
							// rows are not submitted.
							if("电话".equals(actionTypeList.get(position).ItemText)){
								ll1.setVisibility(View.GONE);
								ll2.setVisibility(View.GONE);
								ll3.setVisibility(View.GONE);
								ll4.setVisibility(View.GONE);
								ll5.setVisibility(View.GONE);
								ll6.setVisibility(View.GONE);
								
								ll7.setVisibility(View.VISIBLE);
								ll8.setVisibility(View.VISIBLE);
								ll9.setVisibility(View.VISIBLE);
								
								line1.setVisibility(View.GONE);
								line2.setVisibility(View.GONE);
								line3.setVisibility(View.GONE);
								line4.setVisibility(View.GONE);
								line5.setVisibility(View.GONE);
								line6.setVisibility(View.GONE);
								
								line7.setVisibility(View.VISIBLE);
								line8.setVisibility(View.VISIBLE);
								line9.setVisibility(View.VISIBLE);
								
								et_pStartTime.setText("");
								et_pEndTime.setText("");
								et_rStartTimeForm.setText("");
								et_rEndTimeForm.setText("");
								et_rsLocation.setText("");
								et_reLocation.setText("");
								
							}else{
								// Any other type shows ll1 and ll2, lets ll3 to ll6 follow the
								// current pre-plan state, hides the call rows and clears the call
								// number and duration.
								int checkVis = isPrePlan() ? View.GONE : View.VISIBLE;
								ll1.setVisibility(View.VISIBLE);
								ll2.setVisibility(View.VISIBLE);
								ll3.setVisibility(checkVis);
								ll4.setVisibility(checkVis);
								ll5.setVisibility(checkVis);
								ll6.setVisibility(checkVis);
								
								ll7.setVisibility(View.GONE);
								ll8.setVisibility(View.GONE);
								ll9.setVisibility(View.GONE);
								
								line1.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								line3.setVisibility(checkVis);
								line4.setVisibility(checkVis);
								line5.setVisibility(checkVis);
								line6.setVisibility(checkVis);
								
								line7.setVisibility(View.GONE);
								line8.setVisibility(View.GONE);
								line9.setVisibility(View.GONE);
								
								et_callPhone.setText("");
								et_callDuration.setText("");
							}
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
				}
				// Continues the chain to the action load whether or not the type list was empty.
				getCrmAction();
			}

		} else if (taskId == getCodeItemActionTaskId) {
			// No null-response check here; the list is read from queryCodeItems and the chain
			// moves on to the state load.
			ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(this);
			actionList = CodeItemsTask.queryCodeItems("CRM相关行动动作");

			if (actionList != null) {
				int position = 0;
				for (int i = 0; i < actionList.size(); i++) {
					adapter.add(actionList.get(i).ItemText);
					if (temp != null
							&& actionList.get(i).ItemValue.equals(temp.Action)) {
						position = i;
					}
				}
				et_Action.setAdapter(adapter);
				et_Action.setSelection(position);
			}
			getCrmActionSate();
		} else if (taskId == getCodeItemActionStateTaskId) {
			// The state load is the last in the chain, so the loading indicator is hidden here.
			this.hideLoading();
			ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(this);
			actionStateList = CodeItemsTask.queryCodeItems("CRM相关动作状态");

			if (actionStateList != null) {
				int position = 0;
				for (int i = 0; i < actionStateList.size(); i++) {
					adapter.add(actionStateList.get(i).ItemText);
					if (temp != null
							&& actionStateList.get(i).ItemValue
									.equals(temp.ActionSate)) {
						position = i;
					}
				}
				et_ActionSate.setAdapter(adapter);
				et_ActionSate.setSelection(position);
				// Pre-plan hides ll3 to ll6 and clears the check-in times and locations; any other
				// state shows them again.
				et_ActionSate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if("预计划".equals(actionStateList.get(position).ItemText)){
							ll3.setVisibility(View.GONE);
							ll4.setVisibility(View.GONE);
							ll5.setVisibility(View.GONE);
							ll6.setVisibility(View.GONE);
							
							line3.setVisibility(View.GONE);
							line4.setVisibility(View.GONE);
							line5.setVisibility(View.GONE);
							line6.setVisibility(View.GONE);
							
							et_rStartTimeForm.setText("");
							et_rsLocation.setText("");
							et_rEndTimeForm.setText("");
							et_reLocation.setText("");
						}else{
							ll3.setVisibility(View.VISIBLE);
							ll4.setVisibility(View.VISIBLE);
							ll5.setVisibility(View.VISIBLE);
							ll6.setVisibility(View.VISIBLE);
							
							line3.setVisibility(View.VISIBLE);
							line4.setVisibility(View.VISIBLE);
							line5.setVisibility(View.VISIBLE);
							line6.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			}
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and submits nothing. Until the state
	 * list has loaded, submitting is refused with a toast.
	 */
	public void updateInfo() {
		if (TextUtils.isEmpty(et_Title.getText())) {
			ToastUtils.showToast(this, "请填选行动主题");
		} else if (TextUtils.isEmpty(et_cusName.getText())) {
			ToastUtils.showToast(this, "请填选客户");
		} else if (TextUtils.isEmpty(et_concantName.getText())) {
			ToastUtils.showToast(this, "请填选联系人");
		} else if (actionStateList == null) {
			ToastUtils.showToast(this, "数据未加载完成，请稍后重试");
		} else if ("预计划".equals(actionStateList.get(
				et_ActionSate.getSelectedItemPosition()).ItemText)
				&& et_pStartTime.getText().toString().equals("")) {
			// A pre-plan action needs a plan start date, while other states may leave it empty.
			ToastUtils.showToast(this, "请填选计划开始时间");
		} else if (!et_pStartTime.getText().toString().equals("")
				&& !et_pEndTime.getText().toString().equals("")
				&& Long.parseLong((et_pStartTime.getText().toString()
						+ sp_pStartTimeForm.getSelectedItem().toString())
						.replaceAll("-", "").replaceAll(":", "")) > Long
						.parseLong((et_pEndTime.getText().toString()
								+ sp_pEndTimeForm.getSelectedItem().toString())
								.replaceAll("-","").replaceAll(":", ""))) {
			// Runs only when both dates are set. Date plus hour becomes a 12-digit yyyyMMddHHmm
			// number once dashes and colons are removed, so "…-03-05" with "17:00" gives
			// …03051700, which is greater than …03050800 for 08:00, and that start-after-end case
			// is rejected.
			ToastUtils.showToast(this, "计划结束时间不能在计划开始时间之前，请重新选择");
		} else if (!TextUtils.isEmpty(et_rStartTimeForm.getText().toString())
				&& !TextUtils.isEmpty(et_rEndTimeForm.getText().toString())
				&& Long.parseLong(et_rStartTimeForm.getText().toString()
						.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "")) > Long
						.parseLong(et_rEndTimeForm.getText().toString()
								.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""))) {
			// Strips dashes, colons and spaces from both check-in times and compares them as
			// numbers; the check runs only when both are filled.
			ToastUtils.showToast(this, "实际结束时间不能在实际开始时间之前，请重新选择");
		} else if (!TextUtils.isEmpty(et_rsLocation.getText().toString())
				&& !TextUtils.isEmpty(et_reLocation.getText().toString())
				&& !et_rsLocation.getText().toString()
						.equals(et_reLocation.getText().toString())) {
			// Rejects two different check-in locations; equal strings, or either one empty, pass.
			ToastUtils.showToast(this, "开始签到地址与结束签到地址不符，请重新选择");
		} else {
			// A completed visit must have both check-in location fields filled; return stops the
			// submission.
			if ("已完成".equals(actionStateList.get(
					et_ActionSate.getSelectedItemPosition()).ItemText) && "上门".equals(actionTypeList.get(
							et_Type.getSelectedItemPosition()).ItemText)) {
				if (TextUtils.isEmpty(et_rsLocation.getText())) {
					ToastUtils.showToast(this, "请填选实际开始时间");
					return;
				}
				if (TextUtils.isEmpty(et_reLocation.getText())) {
					ToastUtils.showToast(this, "请填选实际结束时间");
					return;
				}
			}
			// A new model is needed only when adding, since edit mode reuses the passed-in one.
			if (temp == null) {
				temp = new ActionDetailModel();
			}
			// 行动类型，行动主题
			temp.ActionType = actionTypeList.get(
					et_Type.getSelectedItemPosition()).ItemValue;
			temp.ActionName = et_Title.getText().toString();
			// 设置计划时间
			String pstime = et_pStartTime.getText().toString().trim().equals(
					"") ? "" : et_pStartTime.getText().toString()
					+ " "
					+ sp_pStartTimeForm.getSelectedItem().toString();
			// Plan times are stored as date, a space and the hour, for example "…-03-05 08:00",
			// the form initData splits and slices. An empty date stores "" whatever the spinner
			// shows.
			temp.PlanStartTime = pstime;
			String pstime1 = et_pEndTime.getText().toString().trim().equals("") ? "": et_pEndTime.getText().toString()
					+ " "
					+ sp_pEndTimeForm.getSelectedItem().toString();
			temp.PlanFinishTime = pstime1;
			// 通话类型
			temp.CallType = et_callPhone.getTag() == null?"":et_callPhone.getTag().toString();
			// 实际签到时间和位置
			temp.RealStartTime = et_rStartTimeForm.getText().toString();
			// Check-in values are copied as shown; the phone type and the pre-plan state have
			// already blanked them.
			temp.RealFinishTime = et_rEndTimeForm.getText().toString();
			temp.RealStartLocation = et_rsLocation.getText().toString();
			temp.RealFinishLocation = et_reLocation.getText().toString();
			// 通话记录
			temp.CallStartTime = et_startCallTime.getText().toString();
			temp.CallDuration = et_callDuration.getText().toString();
			// Codes are stored as ItemValue at each spinner's position, not as the displayed text,
			// which may have been prefixed.
			temp.CallPhoneNumber = et_callPhone.getText().toString();
			// 联系人
			temp.ContactNames = et_concantName.getText().toString();
			// 动作
			temp.Action = actionList.get(et_Action.getSelectedItemPosition()).ItemValue;
			// 状态
			temp.ActionSate = actionStateList.get(et_ActionSate
					.getSelectedItemPosition()).ItemValue;
			// 客户
			temp.CusGuid = et_cusName.getTag() == null ? "" : et_cusName.getTag().toString();
			// 联系人
			temp.ContactGuids = et_concantName.getTag() == null?"":et_concantName.getTag().toString();
			// 备注
			temp.Decription = et_Decription.getText().toString();
			// An empty RowGuid starts an insert under id 1, otherwise an update under id 6; both
			// report to refresh, which closes the form on success.
			if (TextUtils.isEmpty(temp.RowGuid)) {
				taskId = InsertTaskId;
				ActionInsertTask task = new ActionInsertTask();
				task.actionDetail = temp;
				task.refreshHandler = this;
				task.start();
			} else {
				taskId = UpdateTaskId;
				ActionUpdateTask task = new ActionUpdateTask();
				task.actionDetail = temp;
				task.refreshHandler = this;
				task.start();
			}
		}
	}
}
