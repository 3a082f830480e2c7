/*
 * Screen for adding or editing one "other expense" entry of a work diary, chosen by the "Type"
 * extra. Three image buttons open picker activities under request codes 1001 (budget), 1002
 * (place) and 1003 (expense category), and onActivityResult writes the picks into the form fields
 * and their view tags. onNBRight validates the form, builds a parameter map and starts an add or
 * update service with this activity as its refresh handler. refresh reads the reply according to
 * taskId, shows a toast and closes the screen.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.cmp.workdiary.service.AddOtherBaoxiaoDetail;
import com.quaralia.cmp.workdiary.service.UpdateBaoxiaoDetail;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTFYAddActivity extends MOABaseActivity implements
		View.OnClickListener, RefreshCallback {
	ImageView iv_fsd, iv_leibie;
	ImageView iv_yusuan;
	EditText et_qtfy_leibie, et_qtfy_fsd, et_qtfy_gls, et_qtfy_beizhu;
	EditText et_yusuan;
	EditText money;
	TextView tv_qtfy_gls;
	LinearLayout ll_qtfy_gls;
	private ArrayAdapter<String> cpadapter;
	/**
	 * Diary date and diary row id come from the launching intent; onCreate turns a missing extra
	 * into "" so they can still be put into the parameter map.
	 */
	String rzDate = "";
	String RZRowGuid = "";
	/**
	 * Budget fields are filled by the budget picker (1001) or, in edit mode, by intent extras, and
	 * both the add and update requests send them.
	 */
	String BudgetGuid = "";
	String BudgetDetailGuid = "";
	String BudgetName = "";
	String GrantGuid = "";
	String ProjectGuid = "";
	String ProjectName = "";
	List<MissionInfoModel> list = new ArrayList<MissionInfoModel>();
	String Type = "";
	/**
	 * Values of the entry being edited, read from the intent only when Type is "Edit"; the code
	 * fields act as fallbacks when no picker has set a tag.
	 */
	String FYRowGuid = "";
	String FaShengDi = "";
	String FaShengDiCode = "";
	String BXType = "";
	String BXTypeCode = "";
	String BXMoney = "";
	String KMnum = "";
	String Remarks = "";
	String CCGuid = "";
	/**
	 * Task ids tell refresh which service reply it is handling, since both services report to the
	 * same callback.
	 */
	public static final int AddBudgetTaskId = 3;
	public static final int UpdateBudgetTaskId = 4;
	private int taskId;

	@SuppressWarnings("rawtypes")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Budget picker result: copies the ids into fields for the save request and shows only the
		// budget name.
		if (requestCode == 1001) {
			switch (resultCode) {
			case RESULT_OK:
				BudgetGuid = data.getStringExtra("BudgetGuid");
				BudgetDetailGuid = data.getStringExtra("BudgetDetailGuid");
				BudgetName = data.getStringExtra("BudgetName");
				GrantGuid = data.getStringExtra("GrantGuid");
				ProjectGuid = data.getStringExtra("ProjectGuid");
				ProjectName = data.getStringExtra("ProjectName");
				CCGuid = data.getStringExtra("CCGuid");
				et_yusuan.setText(BudgetName);
				break;
			default:
				break;
			}
		} else if (requestCode == 1002) {
			switch (resultCode) {
			case RESULT_OK:// 确定
				// Joins every selected region with a trailing ";", so texts A and B with values 01
				// and 02 give text "A;B;" and tag "01;02;"; the tag carries the codes that are
				// sent.
				List<Map> selectLst = (List<Map>) data
						.getSerializableExtra("RegionSelectedData");
				StringBuilder sb = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				for (Map itemDict : selectLst) {
					sb.append(itemDict.get("ItemText") + ";");
					sb2.append(itemDict.get("ItemValue") + ";");
				}
				et_qtfy_fsd.setText(sb.toString());
				et_qtfy_fsd.setTag(sb2.toString());
				break;
			default:
				break;
			}
		} else if (requestCode == 1003) {
			switch (resultCode) {
			case RESULT_OK:// 确定
				List<Map> selectLst = (List<Map>) data
						.getSerializableExtra("SelectedData");
				StringBuilder sb = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				// Category items are appended with no separator; the text is shown and the value
				// is kept in the tag for the save request.
				for (Map itemDict : selectLst) {
					sb.append(itemDict.get("ItemText"));
					sb2.append(itemDict.get("ItemValue"));
				}
				et_qtfy_leibie.setText(sb.toString());
				et_qtfy_leibie.setTag(sb2.toString());
				// A substring match on the chosen text decides whether the mileage row is shown,
				// and onNBRight uses that visibility to require a mileage value.
				if (et_qtfy_leibie.getText().toString().contains("公车加油")) {
					ll_qtfy_gls.setVisibility(View.VISIBLE);
				} else {
					ll_qtfy_gls.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Each image button starts its picker with the request code that onActivityResult checks.
		if (arg0 == iv_yusuan) {
			Intent intent = new Intent(this, BudgetListActivity.class);
			// The budget list gets this class name and the diary date as extras.
			intent.putExtra("EnterClassName", getClass().getName());
			intent.putExtra("RZDate", rzDate);
			startActivityForResult(intent, 1001);
		} else if (arg0 == iv_leibie) {
			// Parameters for the code-item picker are all passed as strings.
			Intent i = new Intent(this, CMP_CodeItem_Activity.class);
			i.putExtra("Title", "报销类别选择");
			i.putExtra("ItemValueLength", "2");
			i.putExtra("CodeName", "CBM_报销类别");
			i.putExtra("OneORMore", "1");
			i.putExtra("ItemValue", "");
			i.putExtra("ChooseParentNode", "false");
			startActivityForResult(i, 1003);
		} else if (arg0 == iv_fsd) {
			Intent intent2 = new Intent(this, CMP_RegionChoose_Activity.class);
			startActivityForResult(intent2, 1002);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any Type other than "Add" gets the edit title, but only "Edit" loads the stored values
		// below.
		Type = getIntent().getStringExtra("Type");
		String title = "";
		if (Type.equals("Add")) {
			title = "添加其它费用";
		} else {
			title = "修改费用";
		}
		// The layout must be set before the findViewById calls below and before the bar text is
		// changed.
		setLayout(R.layout.cmp_workdiary_qtfyaddview);
		getNbBar().setNBTitle(title);
		rzDate = getIntent().getStringExtra("rzDate");
		RZRowGuid = getIntent().getStringExtra("RZRowGuid");
		if (rzDate == null) {
			rzDate = "";
		}
		if (RZRowGuid == null) {
			RZRowGuid = "";
		}
		getNbBar().nbRightText.setText("保存");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		ll_qtfy_gls = (LinearLayout) findViewById(R.id.ll_qtfy_gls);
		// 预算
		et_yusuan = (EditText) findViewById(R.id.et_yusuan);
		// 报销金额
		money = (EditText) findViewById(R.id.money);
		// 报销类别
		et_qtfy_leibie = (EditText) findViewById(R.id.et_qtfy_leibie);
		// 发生地
		et_qtfy_fsd = (EditText) findViewById(R.id.et_qtfy_fsd);
		// 备注
		et_qtfy_beizhu = (EditText) findViewById(R.id.et_qtfy_beizhu);
		iv_yusuan = (ImageView) findViewById(R.id.iv_yusuan);
		iv_yusuan.setVisibility(View.VISIBLE);
		iv_yusuan.setOnClickListener(this);
		iv_leibie = (ImageView) findViewById(R.id.iv_bxlb);
		iv_leibie.setOnClickListener(this);
		iv_fsd = (ImageView) findViewById(R.id.iv_fsd);
		iv_fsd.setOnClickListener(this);
		// 公里数
		tv_qtfy_gls = (TextView) findViewById(R.id.tv_qtfy_gls);
		et_qtfy_gls = (EditText) findViewById(R.id.et_qtfy_gls);
		// Edit mode pre-fills the form and hides the budget button, so the budget cannot be
		// changed while editing.
		if (Type.equals("Edit")) {
			FYRowGuid = getIntent().getStringExtra("FYRowGuid");
			FaShengDi = getIntent().getStringExtra("FaShengDi");
			FaShengDiCode = getIntent().getStringExtra("FaShengDiCode");
			BXType = getIntent().getStringExtra("BXType");
			BXTypeCode = getIntent().getStringExtra("BXTypeCode");
			BXMoney = getIntent().getStringExtra("BXMoney");
			KMnum = getIntent().getStringExtra("KMnum");
			Remarks = getIntent().getStringExtra("Remarks");
			BudgetGuid = getIntent().getStringExtra("BudgetGuid");
			BudgetDetailGuid = getIntent().getStringExtra("BudgetDetailGuid");
			BudgetName = getIntent().getStringExtra("BudgetName");
			GrantGuid = getIntent().getStringExtra("GrantGuid");
			ProjectGuid = getIntent().getStringExtra("ProjectGuid");
			CCGuid = getIntent().getStringExtra("CCGuid");
			et_yusuan.setText(BudgetName);
			iv_yusuan.setVisibility(View.GONE);
			money.setText(BXMoney);
			et_qtfy_fsd.setText(FaShengDi);
			et_qtfy_beizhu.setText(Remarks);
			et_qtfy_leibie.setText(BXType);
			// Here the category must equal the text exactly, while the picker path only checks
			// that the text contains it.
			if ("公车加油".equals(BXType)) {
				ll_qtfy_gls.setVisibility(View.VISIBLE);
				et_qtfy_gls.setText(KMnum);
			} else {
				ll_qtfy_gls.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// The checks run in order (budget, amount, category); the first empty field shows its
		// message and stops the save, because a true return from showIfEmpty fails the condition.
		if (!DialogUtil.showIfEmpty(et_yusuan, "请关联预算")
				&& !DialogUtil.showIfEmpty(money, "请输入报销金额")
				&& !DialogUtil.showIfEmpty(et_qtfy_leibie, "请选择报销类别")) {
			// Mileage defaults to 0 and is required while its row is shown (公车加油).
			int KMnum = 0;
			// When the mileage row is shown, an empty mileage aborts the save; when it is hidden,
			// KMnum stays 0 and "0" is sent.
			if (ll_qtfy_gls.getVisibility() == View.VISIBLE) {
				if (DialogUtil.showIfEmpty(et_qtfy_gls, "请输入公里数")) {
					return;
				} else {
					KMnum = Integer.parseInt(et_qtfy_gls.getText().toString());
				}
			}
			// The loading indicator stays up until refresh hides it.
			showLoading();
			if (Type.equals("Add")) {
				Map<String, Object> mapAdd = DiaryUtils.buildParams();
				mapAdd.put("RZRowGuid", RZRowGuid);
				mapAdd.put("RZDate", rzDate);
				mapAdd.put("UserName",
						AppConfigStore
								.getConfig("MOAConfigKeys_DisplayName"));
				mapAdd.put("BXMoney", money.getText().toString());
				// The place code is taken from the tag only when place text is present; otherwise
				// FaShengDiCode keeps its current value, which is "" in add mode.
				if (!et_qtfy_fsd.getText().toString().equals("")) {
					FaShengDiCode = et_qtfy_fsd.getTag().toString();
				}
				mapAdd.put("FaShengDi", FaShengDiCode);
				mapAdd.put("BXType", et_qtfy_leibie.getTag().toString() == null ? "" : et_qtfy_leibie.getTag().toString());
				mapAdd.put("BXTime", rzDate);
				mapAdd.put("Remarks", et_qtfy_beizhu.getText().toString());
				mapAdd.put("ZhaoDaiDX", "");
				// ProjectName is set only by the budget picker result, since edit mode does not
				// read it.
				mapAdd.put("XiangMuMC", ProjectName);
				mapAdd.put("ProjectGuid", ProjectGuid);
				mapAdd.put("KMnum", KMnum + "");
				mapAdd.put("KeHuDQ", "");
				mapAdd.put("OuName", AppConfigStore
						.getConfig("MOAConfigKeys_OUName"));
				mapAdd.put("OuGuid", AppConfigStore
						.getConfig("MOAConfigKeys_OuGuid"));
				mapAdd.put("BudgetGuid", BudgetGuid);
				mapAdd.put("BudgetDetailGuid", BudgetDetailGuid);
				mapAdd.put("BudgetName", BudgetName);
				mapAdd.put("BudgetGrantGuid", GrantGuid);
				mapAdd.put("BudgetProjectGuid", ProjectGuid);
				mapAdd.put("CCGuid", CCGuid);

				AddOtherBaoxiaoDetail service = new AddOtherBaoxiaoDetail();
				// taskId must be set before start so that refresh matches the reply to this
				// request.
				taskId = AddBudgetTaskId;
				service.refreshHandler = this;
				service.params = mapAdd;
				service.start();
			} else {
				// The update request sends a smaller set of fields, keyed by the edited row's
				// FYRowGuid.
				Map<String, Object> mapUpdate = DiaryUtils.buildParams();
				mapUpdate.put("FYRowGuid", FYRowGuid);
				// Tags are set only by the pickers, so an edit without new picks sends the codes
				// that came with the intent.
				if (et_qtfy_fsd.getTag() != null
						&& !et_qtfy_fsd.getTag().toString().equals("")) {
					FaShengDiCode = et_qtfy_fsd.getTag().toString();
				}
				mapUpdate.put("FaShengDi", FaShengDiCode);
				if (et_qtfy_leibie.getTag() != null
						&& !et_qtfy_leibie.getTag().toString().equals("")) {
					BXTypeCode = et_qtfy_leibie.getTag().toString();
				}
				mapUpdate.put("BXType", BXTypeCode);
				mapUpdate.put("BXMoney", money.getText().toString());
				mapUpdate.put("KMnum", KMnum + "");
				mapUpdate.put("Remarks", et_qtfy_beizhu.getText().toString());
				mapUpdate.put("BudgetGuid", BudgetGuid);
				mapUpdate.put("BudgetDetailGuid", BudgetDetailGuid);
				mapUpdate.put("BudgetName", BudgetName);
				mapUpdate.put("BudgetGrantGuid", GrantGuid);
				mapUpdate.put("BudgetProjectGuid", ProjectGuid);
				UpdateBaoxiaoDetail service = new UpdateBaoxiaoDetail();
				taskId = UpdateBudgetTaskId;
				service.refreshHandler = this;
				service.params = mapUpdate;
				service.start();
			}

		}
	}

	@Override
	public void refresh(Object object) {
		hideLoading();
		// A null result is shown as the common status message, and the screen stays open.
		if (object == null) {
			showStatus(ErrorMessages.getStatusTitle(),
					ErrorMessages.getStatusMessage());
		} else {
			if (taskId == AddBudgetTaskId) {
				String json = object.toString();
				// Success is found by searching the reply text for the literal
				// "<Result>true</Result>"; the returned row id is stored here and in the static
				// field on WorkContentActivity.
				if (json.contains("<Result>true</Result>")) {
					RZRowGuid = JsonUtil.getXmlValue(json, "RZRowGuid");
					WorkContentActivity.RZRowGuid = RZRowGuid;
					ToastUtils.showToast(this, "添加成功");
				} else {
					// On failure the reply's Alert value is shown as a warning.
					ToastUtils.showWarningToast(this,
							JsonUtil.getXmlValue(json, "Alert"));
				}
				// The screen closes after any non-null reply, whether it reports success or
				// failure.
				this.finish();
			} else if (taskId == UpdateBudgetTaskId) {
				String json = object.toString();
				// The update reply uses the same success marker and Alert fallback as the add
				// reply.
				if (json.contains("<Result>true</Result>")) {
					ToastUtils.showToast(this, "修改成功");
				} else {
					ToastUtils.showWarningToast(this,
							JsonUtil.getXmlValue(json, "Alert"));
				}
				this.finish();
			}
		}
	}

}
