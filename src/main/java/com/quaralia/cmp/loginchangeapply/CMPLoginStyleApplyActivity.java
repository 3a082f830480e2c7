/*
 * Collects a start date, an end date and a reason, submits them as an application, then passes the
 * chosen workflow operation to the next-step screen. onCreate loads workflow data for a fixed
 * process guid and enables confirm only after parsing it. onClick checks the three inputs, then
 * ConfirmApply sends the task. The response opens an action sheet of operations, and onItemClick
 * either launches the next step directly or first shows a multi-choice dialog of target
 * activities. The next step returns under request code 22, and a RESULT_OK result closes this
 * screen with that same result.
 */
package com.quaralia.cmp.loginchangeapply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOATodoNextStepActivity;
import com.quaralia.mobileoa.model.MOAOperationModel;
import com.quaralia.mobileoa.model.MOATargetActivityInfoModel;
import com.quaralia.mobileoa.request.LoginChangeTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class CMPLoginStyleApplyActivity extends MOABaseActivity implements ActionSheetItemListener {

	@InjectView(R.id.btnConfirm)
	Button btnConfirm;

	// 申请起始时间
	@InjectView(R.id.tvAppleySDate)
	TextView tvAppleyStartDate;
	// 申请结束时间
	@InjectView(R.id.tvAppleyEndDate)
	TextView tvAppleyEndDate;
	// 申请原因
	@InjectView(R.id.etApplyReason)
	EditText etApplyReason;
	/**
	 * Set in onItemClick and read later by the dialog listeners, so it must be set before
	 * chooesTargetDialog runs.
	 */
	MOAOperationModel currentOpeartion;
	TodoWorkflowAction moaTodoAction;
	/**
	 * Semicolon-joined guids of the checked target activities, built up by the multi-choice
	 * dialog.
	 */
	String chooseActivityGuids;
	final String ProcessGuid = "bed2d3e5-ed59-4d09-86f6-7af5ccc690d5";
	public String PVIGuid = "";
	/**
	 * Stays "" unless the parsed workflow info provides a message item guid; passed to the
	 * next-step screen.
	 */
	public String MessageItemGuid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		this.setLayout(R.layout.cmp_loginstyle_activity);
		getNbBar().setNBTitle("申请");
		// Confirm stays disabled until deal runs, so ConfirmApply cannot read
		// processVersionInstanceGuid or operationList before parseWorkflowInfo has filled them.
		btnConfirm.setEnabled(false);
		moaTodoAction = new TodoWorkflowAction(this);
		moaTodoAction.loadTodoList(ProcessGuid, new RefreshCallback() {

			@Override
			public void refresh(Object obj) {
				final JsonObject object = (JsonObject) obj;
				new JsonResponseHandler(CMPLoginStyleApplyActivity.this, object, new DealCallback() {

					@Override
					public void deal() {
						btnConfirm.setEnabled(true);
						moaTodoAction.parseWorkflowInfo(object);
						if (TodoWorkflowAction.messageItemGuid != null) {
							MessageItemGuid = TodoWorkflowAction.messageItemGuid;
						}
					}
				}, null, null, null).handle();
			}
		});
	}

	@OnClick({ R.id.tvAppleySDate, R.id.tvAppleyEndDate, R.id.btnConfirm })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvAppleySDate:
				DialogUtil.showDateDialog(this, tvAppleyStartDate);
				break;
			case R.id.tvAppleyEndDate:
				DialogUtil.showDateDialog(this, tvAppleyEndDate);
				break;
			case R.id.btnConfirm:
				// If any one of the three inputs is empty, a toast is shown and nothing is
				// submitted.
				if (tvAppleyStartDate.getText().toString().isEmpty()
						|| tvAppleyEndDate.getText().toString().isEmpty()
						|| etApplyReason.getText().toString().isEmpty()) {
					ToastUtils.showToast(this, "请输入完整");
					return;
				} else {
					ConfirmApply();
				}
				break;
		}
	}

	private void ConfirmApply() {
		// The loading indicator is hidden as the first step of the response callback, before the
		// response is handled.
		showLoading();
		LoginChangeTask task = new LoginChangeTask();
		task.startDate = tvAppleyStartDate.getText().toString();
		task.endDate = tvAppleyEndDate.getText().toString();
		task.reason = etApplyReason.getText().toString();
		// Links the application to the workflow instance parsed in onCreate.
		task.pviGuid = moaTodoAction.processVersionInstanceGuid;
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(Object data) {
				hideLoading();
				final JsonObject obj = (JsonObject) data;
				new JsonResponseHandler(CMPLoginStyleApplyActivity.this, obj, new DealCallback() {
					@Override
					public void deal() {
						Log.i("Sam", obj.toString());
						// Item positions in the action sheet match operationList indices;
						// onItemClick uses the position to fetch the operation.
						String[] strings = new String[moaTodoAction.operationList.size()];
						for (int j = 0; j < moaTodoAction.operationList.size(); j++) {
							strings[j] = moaTodoAction.operationList.get(j).OperationName;
						}
						ActionSheet actionSheet = new ActionSheet(getActivity());
						actionSheet.setCancelButtonTitle("取消");
						actionSheet.addItems(strings);
						actionSheet.setItemClickListener(CMPLoginStyleApplyActivity.this);
						actionSheet.setCancelableOnTouchOutside(true);
						actionSheet.show();

					}
				}, null, null, null).handle();
			}
		};
		task.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 22 is the request code used by both next-step launches in this class.
		if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onItemClick(int position) {
		// When SplitType equals "20", the user must pick target activities first; otherwise the
		// intent carries no choosetargetguids extra.
		String SplitType = moaTodoAction.activityInfo.SplitType;
		currentOpeartion = moaTodoAction.operationList.get(position);
		if (SplitType.equals("20")) {
			chooesTargetDialog();
		} else {
			Intent intent = new Intent(getActivity(), MOATodoNextStepActivity.class);
			intent.putExtra("operationmodel", currentOpeartion);
			intent.putExtra("messageitemguid", MessageItemGuid);
			intent.putExtra("pdfornodes", "");
			if (ServerConfig.getFlavorCode() == 0) {
				intent.putExtra("pdfcontent", "");
			} else {
				intent.putExtra("pdfcontent", "");
			}
			intent.putExtra("viewtitle", "事项处理");
			startActivityForResult(intent, 22);
		}
	}

	public void chooesTargetDialog() {
		// 每次打开对话框时重新收集所选节点
		chooseActivityGuids = "";
		List<MOATargetActivityInfoModel> hashMapsSource = currentOpeartion.TargetActivityList;
		String[] strings = new String[hashMapsSource.size()];
		// Every box starts unchecked, which matches the empty chooseActivityGuids set just above.
		final boolean[] isSelected = new boolean[hashMapsSource.size()];
		for (int i = 0; i < hashMapsSource.size(); i++) {
			strings[i] = hashMapsSource.get(i).ActivityName;
			isSelected[i] = false;
		}
		new AlertDialog.Builder(this).setCancelable(false).setTitle("多路选择").setMultiChoiceItems(strings, isSelected,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (isChecked) {
							// Guids are joined with ";" (as the next step splits them) in the order boxes are
							// checked; checking guids "a1" then "b2" gives "a1;b2;".
							chooseActivityGuids += currentOpeartion.TargetActivityList.get(which).ActivityGuid + ";";
						} else {
							// Prefixing ";" puts a delimiter on both sides of the first guid as
							// well. Unchecking a1 in "a1;b2;" gives ";a1;b2;", then ";b2;", and
							// substring(1) leaves "b2;".
							chooseActivityGuids = (";" + chooseActivityGuids).replace(
									";" + currentOpeartion.TargetActivityList.get(which).ActivityGuid + ";", ";").substring(1);
						}
					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), MOATodoNextStepActivity.class);
						intent.putExtra("operationmodel", currentOpeartion);
						// Can be "" if the user confirms without checking any box.
						intent.putExtra("choosetargetguids", chooseActivityGuids);
						intent.putExtra("messageitemguid", MessageItemGuid);
						intent.putExtra("pdfornodes", "");
						if (ServerConfig.getFlavorCode() == 0) {
							intent.putExtra("pdfcontent", "");
						} else {
							intent.putExtra("pdfcontent", "");
						}
						startActivityForResult(intent, 22);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
