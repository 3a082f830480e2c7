/*
 * Shows one person's work diary for one day so a reviewer can pass it or send it back. onCreate
 * reads the intent extras, then starts two requests that share one parameter map. GetRZDetail
 * fills the work-content rows, the experience text and the comment text; GetBaoxiaoDetail fills
 * the day's costs. Each callback builds its own views. showDetail keeps list and checkSJs in the
 * same order, with one editable approved-hours field per row, and the pass button relies on that
 * order when it joins row ids and hours for RZCheck. The return button instead sends the comment
 * text as the reason through RZReturn.
 */
package com.quaralia.cmp.workdiary.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.model.DRFYListModel;
import com.quaralia.cmp.workdiary.model.WorkListModel;
import com.quaralia.cmp.workdiary.service.GetBaoxiaoDetail;
import com.quaralia.cmp.workdiary.service.GetRZDetail;
import com.quaralia.cmp.workdiary.service.RZCheck;
import com.quaralia.cmp.workdiary.service.RZReturn;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日志审核详情：一个人一天的工作内容、工作心得和当日费用。审核人可逐条核定工时并填写点评后审核通过（RZCheck），
 * 或填写原因退回（RZReturn）。
 */
public class WorkAuditDetailActivity extends MOABaseActivity implements View.OnClickListener {
	/**
	 * Filled from the intent extras. extra() turns a missing extra into "", so later string
	 * operations never see null.
	 */
	String RZRowGuid, UserGuid, RZDate, UserName;
	/**
	 * Replaced by the parsed rows in showDetail. It stays empty when the detail reply is
	 * "anyType{}", and a pass then sends empty id and hours lists.
	 */
	List<WorkListModel> list = new ArrayList<WorkListModel>();
	/** 每条工作内容的核定工时输入框，与 list 同序。 */
	List<EditText> checkSJs = new ArrayList<EditText>();
	/**
	 * Both containers are filled row by row in code rather than from the layout.
	 */
	LinearLayout ll_audit_gznr, ll_audit_drfy;
	TextView tv_audit_xinde;
	/**
	 * One box holds the review comment for a pass and the reason for a return.
	 */
	EditText et_audit_psnr;
	Button btn_audit_pass, btn_audit_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RZRowGuid = extra("RZRowGuid");
		UserGuid = extra("UserGuid");
		RZDate = extra("RZDate");
		UserName = extra("UserName");
		setLayout(R.layout.cmp_workaudit_detailview);
		getNbBar().setNBTitle(UserName + " " + RZDate);
		ll_audit_gznr = (LinearLayout) findViewById(R.id.ll_audit_gznr);
		ll_audit_drfy = (LinearLayout) findViewById(R.id.ll_audit_drfy);
		tv_audit_xinde = (TextView) findViewById(R.id.tv_audit_xinde);
		et_audit_psnr = (EditText) findViewById(R.id.et_audit_psnr);
		btn_audit_pass = (Button) findViewById(R.id.btn_audit_pass);
		btn_audit_return = (Button) findViewById(R.id.btn_audit_return);
		btn_audit_pass.setOnClickListener(this);
		btn_audit_return.setOnClickListener(this);
		// The progress indicator covers only the detail request. The cost request runs with no
		// indicator, and its failure shows no message.
		showProgress();
		// The same map goes to both requests, so RZRowGuid must be added before either request
		// starts.
		Map<String, Object> params = DiaryUtils.buildParams();
		params.put("RZRowGuid", RZRowGuid);
		GetRZDetail detail = new GetRZDetail();
		detail.params = params;
		detail.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object result) {
				hideProgress();
				// null means the call failed. An empty reply ("anyType{}") still reaches
				// showDetail, which then draws no rows.
				if (result == null) {
					showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
				} else {
					showDetail(result.toString());
				}
			}
		};
		detail.start();
		GetBaoxiaoDetail costs = new GetBaoxiaoDetail();
		costs.params = params;
		costs.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object result) {
				// Costs are optional. A null or "anyType{}" reply leaves the cost section blank
				// and shows no message.
				if (result != null && !result.equals("anyType{}")) {
					showCosts(result.toString());
				}
			}
		};
		costs.start();
	}

	/**
	 * Returns "" for a missing extra. For example, with no UserName the title shows only the date
	 * after a space.
	 */
	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}

	void showDetail(String xml) {
		// "anyType{}" is the empty web-service reply. Parsing is skipped in that case, and list
		// keeps its earlier value.
		if (!xml.equals("anyType{}")) {
			// Rows come from the GongZuoRZDetails section and are filled into WorkListModel by
			// field name.
			list = JsonListParser.parseList(JsonUtil.getSection(xml, "GongZuoRZDetails"), WorkListModel.class);
			tv_audit_xinde.setText("工作心得  " + JsonUtil.getField(xml, "Experience"));
			et_audit_psnr.setText(JsonUtil.getField(xml, "LDPS"));
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (WorkListModel m : list) {
			View row = inflater.inflate(R.layout.cmp_workcontent_listviewitem, ll_audit_gznr, false);
			// Example: ProjectName "", MissionName "M", CompletePercent "40", GongZuoSJ "3" and
			// IsExtraWork "1" give the type line, then 任务名称  M  40%, then the content line, then
			// 所用工时  3小时（加班）.
			StringBuilder sb = new StringBuilder(m.ContentType + "  " + m.GZDWorkTypeName);
			// The project line and the task line appear only when their name is set. The model
			// defaults every field to "", so these equals checks do not meet null.
			if (!m.ProjectName.equals("")) {
				sb.append("\n项目名称  ").append(m.ProjectName);
			}
			if (!m.MissionName.equals("")) {
				sb.append("\n任务名称  ").append(m.MissionName).append("  ").append(m.CompletePercent).append("%");
			}
			sb.append("\n工作内容  ").append(m.GongZuoNR).append("\n所用工时  ").append(m.GongZuoSJ).append("小时");
			if ("1".equals(m.IsExtraWork)) {
				sb.append("（加班）");
			}
			((TextView) row.findViewById(R.id.tv_workcontent_info)).setText(sb);
			EditText sj = (EditText) row.findViewById(R.id.et_workcontent_checksj);
			// Prefills the field with hours already approved, or with the reported hours when none
			// have been approved. For example, GongZuoSJ "8" with CheckWorkSJ "" shows 8.
			sj.setText(m.CheckWorkSJ.equals("") ? m.GongZuoSJ : m.CheckWorkSJ);
			// Added in the same order as list, so index i in onClick pairs each field with its
			// row.
			checkSJs.add(sj);
			ll_audit_gznr.addView(row);
		}
	}

	void showCosts(String xml) {
		// Each cost line reads type, amount with 元, and budget name; the place and a remark line
		// are added only when set. For example: 交通  20元  B  P.
		for (DRFYListModel m : JsonListParser.parseList(JsonUtil.getSection(xml, "Items"), DRFYListModel.class)) {
			TextView tv = new TextView(this);
			tv.setPadding(0, 8, 0, 8);
			tv.setText(m.BXType + "  " + m.BXMoney + "元  " + m.BudgetName + (m.FaShengDi.equals("") ? "" : "  " + m.FaShengDi)
					+ (m.Remarks.equals("") ? "" : "\n" + m.Remarks));
			ll_audit_drfy.addView(tv);
		}
	}

	@Override
	public void onClick(View v) {
		// These parameters are shared by pass and return. CurrentUserGuid copies whatever
		// buildParams put under UserGuid.
		Map<String, Object> params = DiaryUtils.buildParams();
		params.put("RZDate", RZDate);
		params.put("CheckedUserGuid", UserGuid);
		params.put("CurrentUserName", AppConfigStore.getValue("MOAConfigKeys_DisplayName"));
		params.put("CurrentUserGuid", params.get("UserGuid"));
		params.put("CurrentOuGuid", AppConfigStore.getValue("MOAConfigKeys_OuGuid"));
		BaseTask task;
		// For a pass, every approved-hours field must be filled. The first empty field shows a
		// prompt and stops the request.
		if (v == btn_audit_pass) {
			StringBuilder guids = new StringBuilder(), sjs = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				if (DialogUtil.showIfEmpty(checkSJs.get(i), "请填写核定工时")) {
					return;
				}
				// Joins row ids and hours with ";" in list order. For example, two rows give
				// "g1;g2" and "8;4".
				guids.append(i == 0 ? "" : ";").append(list.get(i).RZDetailRowGuid);
				sjs.append(i == 0 ? "" : ";").append(checkSJs.get(i).getText().toString().trim());
			}
			params.put("RZRowGuid", RZRowGuid);
			params.put("PSContent", et_audit_psnr.getText().toString());
			params.put("DetailRowGuids", guids.toString());
			params.put("CheckWorkSJs", sjs.toString());
			RZCheck check = new RZCheck();
			check.params = params;
			task = check;
		} else if (v == btn_audit_return) {
			// A return requires a reason in the comment box.
			if (DialogUtil.showIfEmpty(et_audit_psnr, "请填写退回原因")) {
				return;
			}
			params.put("RtnReason", et_audit_psnr.getText().toString());
			RZReturn rtn = new RZReturn();
			rtn.params = params;
			task = rtn;
		} else {
			return;
		}
		showLoading();
		task.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object result) {
				hideLoading();
				if (result == null) {
					showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
				} else if (JsonUtil.getValue(result, "Result").equals("true")) {
					ToastUtils.showToast(WorkAuditDetailActivity.this, JsonUtil.getValue(result, "Alert"));
					finish();
				} else {
					ToastUtils.showWarningToast(WorkAuditDetailActivity.this, JsonUtil.getValue(result, "Alert"));
				}
			}
		};
		task.start();
	}
}
