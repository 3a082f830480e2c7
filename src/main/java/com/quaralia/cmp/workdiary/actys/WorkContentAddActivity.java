/*
 * Lets the user add a new work-content entry to a diary, or edit an existing one, and submits it
 * to a background service. onCreate reads the mode and the entry's fields from the Intent, wires
 * the spinners, loads the work-category code items, and starts the mission query through
 * refreshSpinner. Save (onNBRight) validates the form, builds a parameter map and starts one of
 * three submit tasks. Every task reply lands in refresh, which tells the replies apart by the
 * shared taskId field. The category-detail text comes from a chooser activity whose result arrives
 * in onActivityResult.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.cmp.tripplan.data.CodeDataRegistry;
import com.quaralia.cmp.tripplan.data.CodeDataSource;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.cmp.workdiary.service.AddExtraWorkDetail;
import com.quaralia.cmp.workdiary.service.AddGongZuoRZDetail;
import com.quaralia.cmp.workdiary.service.EditWorkTask;
import com.quaralia.cmp.workdiary.service.GetMissionInfo;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the detail chooser button and as the RefreshCallback for the
 * add and edit submit tasks.
 */
public class WorkContentAddActivity extends MOABaseActivity implements View.OnClickListener,RefreshCallback {

	EditText et_wrokcontent_projectname;
	EditText et_wrokcontent_gongzuoshijian;
	EditText et_wrokcontent_leibiemingxi;
	TextView line_renwuguanlian;
	TextView line_bili;
	TextView line_projectname;
	EditText et_wrokcontent_gongzuoneirong;
	EditText et_renwuguanlian;
	CheckBox cb_sfbm;
	Spinner sp_wrokcontent_gongzuoleixing;
	Spinner sp_wrokcontent_renwuguanlian;
	Spinner sp_wrokcontent_wanchengbili;

	LinearLayout ll_bili;
	LinearLayout ll_renwuguanlian;
	LinearLayout ll_projectname;
	private ArrayAdapter<String> cpadapter;
	String completePercentValue = "0"; // 完成比例值默认为0,下拉列表选中第一个
	/**
	 * Submitted percentages, parallel to the spinner labels, so a spinner position indexes
	 * straight into this array.
	 */
	String completePercentValues[];
	ImageView img_down;
	/**
	 * Work-category code items in the same order as the category spinner's entries, so a spinner
	 * position is also an index into this list.
	 */
	List<Map<String, String>> listdata;

	public static final int getMissionInfoTaskId = 2;
	/**
	 * Starts empty and gets a blank placeholder at index 0 before the fetched missions, so mission
	 * spinner positions match list indices.
	 */
	List<MissionInfoModel> list = new ArrayList<MissionInfoModel>(); // 任务列表数据源

	public static final int AddRZTaskId = 3;
	public static final int EditRZTaskId = 4;
	/**
	 * Holds the id of the request whose reply refresh should expect, and is set before each task
	 * starts.
	 */
	private int taskId;
	String rzDate = "";
	String rzRowGuid = "";
	String isJiaBan = "";
	
	String Type="";//类型  新增或者是 编辑
	
	//编辑所用字段
	String ContentType ="";
	/**
	 * In Edit mode these hold the stored entry from the Intent. In Add mode ProjectGuid,
	 * MissionGuid and MissionName are filled when a mission is picked.
	 */
	String GZDWorkType ="";
	String GZDWorkTypeName ="";
	String ProjectGuid ="";
	String ProjectName ="";
	String MissionGuid ="";
	String MissionName ="";
	String GongZuoSJ ="";
	String CompletePercent ="";
	String GongZuoNR ="";
	String IsPrivateWork ="";
	String RZDetailRowGuid ="";
	

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Callers must pass "Add" or "Edit", because the equals calls below dereference Type
		// without a null check.
		Type = getIntent().getStringExtra("Type");
		
		String nbtitle = Type.equals("Add")?"添加工作内容":"修改工作内容";
		setLayout(R.layout.cmp_workcontentaddview);	
		getNbBar().setNBTitle(nbtitle);
		
		rzRowGuid = getIntent().getStringExtra("RZRowGuid");
		rzDate = getIntent().getStringExtra("rzDate");
		isJiaBan = getIntent().getStringExtra("isJiaBan");
		// Only Edit mode copies the stored entry's fields out of the Intent. In Add mode they stay
		// as empty strings.
		if(Type.equals("Edit")){
			RZDetailRowGuid = getIntent().getStringExtra("RZDetailRowGuid");
			ContentType = getIntent().getStringExtra("ContentType");
			GZDWorkType = getIntent().getStringExtra("GZDWorkType");
			GZDWorkTypeName = getIntent().getStringExtra("GZDWorkTypeName");
			ProjectGuid = getIntent().getStringExtra("ProjectGuid");
			ProjectName = getIntent().getStringExtra("ProjectName");
			MissionGuid = getIntent().getStringExtra("MissionGuid");
			MissionName = getIntent().getStringExtra("MissionName");
			GongZuoSJ = getIntent().getStringExtra("GongZuoSJ");
			CompletePercent = getIntent().getStringExtra("CompletePercent");
			GongZuoNR = getIntent().getStringExtra("GongZuoNR");
			IsPrivateWork = getIntent().getStringExtra("IsPrivateWork");
		}

		line_bili = (TextView) findViewById(R.id.line_bili);
		line_renwuguanlian = (TextView) findViewById(R.id.line_renwuguanlian);
		line_projectname = (TextView) findViewById(R.id.line_projectname);
		ll_renwuguanlian = (LinearLayout) findViewById(R.id.ll_renwuguanlian);
		ll_projectname = (LinearLayout) findViewById(R.id.ll_projectname);
		ll_bili = (LinearLayout) findViewById(R.id.ll_bili);

		et_wrokcontent_gongzuoneirong = (EditText) findViewById(R.id.et_wrokcontent_gongzuoneirong);
		et_wrokcontent_gongzuoshijian = (EditText) findViewById(R.id.et_wrokcontent_gongzuoshijian);
		et_wrokcontent_leibiemingxi = (EditText) findViewById(R.id.et_wrokcontent_leibiemingxi);
		et_wrokcontent_projectname = (EditText) findViewById(R.id.et_wrokcontent_projectname);

		img_down = (ImageView) findViewById(R.id.img_down);
		img_down.setOnClickListener(this);

		cb_sfbm = (CheckBox) findViewById(R.id.cb_sfbm);
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("保存");
		
		et_renwuguanlian = (EditText) findViewById(R.id.et_renwuguanlian);
		

		sp_wrokcontent_renwuguanlian = (Spinner) findViewById(R.id.sp_wrokcontent_renwuguanlian);
		
		sp_wrokcontent_renwuguanlian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Picking a mission resets the category detail and the category spinner to
				// position 0, which the edit mapping treats as business work.
				et_wrokcontent_leibiemingxi.setText("");
				sp_wrokcontent_gongzuoleixing.setSelection(0);
				
				// Carries the mission's stored percentage over to the percentage spinner. For
				// example, "30" takes its first character "3" and selects index 3, which is "30%".
				String mCompletePercent = list.get(position).CompletePercent.toString();
				if(mCompletePercent.equals("")){
					sp_wrokcontent_wanchengbili.setSelection(0);
				}else if(mCompletePercent.startsWith("100")){
					// 100% 是下拉列表的最后一项
					sp_wrokcontent_wanchengbili.setSelection(10);
				}else{
					sp_wrokcontent_wanchengbili.setSelection(Integer.parseInt(mCompletePercent.substring(0, 1)));
				}
				
				// Keeps the mission's project and ids in fields, because Add-mode submission reads
				// ProjectGuid, MissionGuid and MissionName from here and not from the spinner.
				et_wrokcontent_projectname.setText(list.get(position).ProjectName);
				ProjectGuid = list.get(position).ProjectGuid;
				MissionGuid = list.get(position).RowGuid;
				MissionName = list.get(position).MissionName;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_wrokcontent_gongzuoleixing = (Spinner) findViewById(R.id.sp_wrokcontent_gongzuoleixing);
		sp_wrokcontent_gongzuoleixing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				// In Add mode any category change clears the detail already chosen, since a detail
				// belongs to one category.
				if(Type.equals("Add")){
					et_wrokcontent_leibiemingxi.setText("");
				}
				
				// Only position 0 keeps the mission, project and percentage rows visible. Any
				// other category also resets the mission spinner to the blank placeholder.
				if (position != 0) {
					// 当类型明细选中 非业务 ，则隐藏任务关连和完成比例
					sp_wrokcontent_renwuguanlian.setSelection(0);
					ll_renwuguanlian.setVisibility(View.GONE);
					ll_projectname.setVisibility(View.GONE);
					ll_bili.setVisibility(View.GONE);
					line_projectname.setVisibility(View.GONE);
					line_renwuguanlian.setVisibility(View.GONE);
					line_bili.setVisibility(View.GONE);
					 
				}else{
					ll_renwuguanlian.setVisibility(View.VISIBLE);
					ll_projectname.setVisibility(View.VISIBLE);
					ll_bili.setVisibility(View.VISIBLE);
					line_projectname.setVisibility(View.VISIBLE);
					line_renwuguanlian.setVisibility(View.VISIBLE);
					line_bili.setVisibility(View.VISIBLE);
				}
				// The first time this runs in Edit mode, GZDWorkTypeName is non-empty, so the
				// restored detail text survives and the name is cleared. Later category changes
				// then find it empty and clear the detail.
				if(!et_wrokcontent_leibiemingxi.getText().toString().equals("") && GZDWorkTypeName.equals("")){
					et_wrokcontent_leibiemingxi.setText("");
				}else{
					GZDWorkTypeName = "";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_wrokcontent_wanchengbili = (Spinner) findViewById(R.id.sp_wrokcontent_wanchengbili);


		sp_wrokcontent_wanchengbili.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Keeps the submitted value for the selected position. Submission itself reads
				// completePercentValues by the spinner position again.
				completePercentValue = completePercentValues[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The data source is registered here, before loadItems reads the code items.
		CodeDataRegistry.setDataSource(new CodeDataSource(getApplicationContext()));

		// If the local lookup returns no items, initWorkContentSP fetches them asynchronously and
		// fills the spinner in its callback.
		listdata = CodeItemsTask.loadItems(2, "", "日志明细工作类别");
		if (listdata.size() > 0) {
			ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(this);

			for (int i = 0; i < listdata.size(); i++) {
				adapter.add(listdata.get(i).get("ItemText"));
			}
			sp_wrokcontent_gongzuoleixing.setAdapter(adapter); // 填充CodeItem到下拉列表
			
			// Maps the stored content type name to a fixed spinner position, so it relies on the
			// code items arriving in business, study, management order. Any other name leaves the
			// default selection.
			if(Type.equals("Edit")){
				if(ContentType.equals("业务")){
					sp_wrokcontent_gongzuoleixing.setSelection(0);
				}else if(ContentType.equals("学习")){
					sp_wrokcontent_gongzuoleixing.setSelection(1);
				}else if(ContentType.equals("管理")){
					sp_wrokcontent_gongzuoleixing.setSelection(2);
				}
				et_wrokcontent_leibiemingxi.setText(GZDWorkTypeName);
			}
		} else {
			initWorkContentSP();
		}
		hideProgress();
		// This must run before the Edit block below, because it installs the 11-entry percentage
		// adapter that the restored selection indexes into.
		refreshSpinner();
		
		if(Type.equals("Edit")){
			// In Edit mode the mission cannot be changed. A read-only text field shows the stored
			// mission name instead of the spinner.
			sp_wrokcontent_renwuguanlian.setVisibility(View.GONE);
			et_renwuguanlian.setVisibility(View.VISIBLE);
			et_renwuguanlian.setText(MissionName);
			et_wrokcontent_projectname.setText(ProjectName);
			et_wrokcontent_gongzuoshijian.setText(GongZuoSJ);
			et_wrokcontent_gongzuoneirong.setText(GongZuoNR);
			
			// Only "1" checks the private-work box. Any other value, including an empty string,
			// leaves it unchecked.
			if(IsPrivateWork.equals("1")){
				cb_sfbm.setChecked(true);
			}else{
				cb_sfbm.setChecked(false);
			}
			
			// Maps the stored percentage to a spinner index the same way as the mission listener
			// does. For example, "100" goes to index 10 and "70" to index 7.
			if(CompletePercent.equals("")){
				sp_wrokcontent_wanchengbili.setSelection(0);
			}else if(CompletePercent.startsWith("100")){
				// 100% 是下拉列表的最后一项
				sp_wrokcontent_wanchengbili.setSelection(10);
			}else{
				sp_wrokcontent_wanchengbili.setSelection(Integer.parseInt(CompletePercent.substring(0, 1)));
			}
		}


	}
	

	/**
	 * 初始化工作内容类别下拉框
	 */
	private void initWorkContentSP() {
		CodeItemsTask task = new CodeItemsTask();
		task.codeName = "日志明细工作类别"; // 工作内容类别
		// The callback repeats the local load, which is expected to succeed once the task has
		// fetched the items, and then applies the same Edit-mode selection as onCreate.
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(Object result) {
				// A null result means the fetch failed. The spinner then stays empty and a generic
				// error is shown.
				if (result == null) {
					showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());

					return;
				}
				ArrayAdapter<String> adapter = AdapterFactory.createSpinnerAdapter(getContext());
				listdata = CodeItemsTask.loadItems(2, "", "日志明细工作类别");

				for (int i = 0; i < listdata.size(); i++) {
					adapter.add(listdata.get(i).get("ItemText"));
				}
				sp_wrokcontent_gongzuoleixing.setAdapter(adapter); // 填充CodeItem到下拉列表
				
				if(Type.equals("Edit")){ 
					if(ContentType.equals("业务")){
						sp_wrokcontent_gongzuoleixing.setSelection(0);
					}else if(ContentType.equals("学习")){
						sp_wrokcontent_gongzuoleixing.setSelection(1);
					}else if(ContentType.equals("管理")){
						sp_wrokcontent_gongzuoleixing.setSelection(2);
					}
					et_wrokcontent_leibiemingxi.setText(GZDWorkTypeName);
				}
			}
		};

		task.start();
	}

	private void refreshSpinner() {
		// The labels and values are parallel 11-entry arrays, so index i stands for i×10 percent.
		String[] cpdatas = { "0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%", };
		completePercentValues = new String[]{ "0", "10", "20" , "30","40","50","60","70","80","90","100"};

		cpadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cpdatas);
		cpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_wrokcontent_wanchengbili.setAdapter(cpadapter);
		
		Map<String, Object> params = DiaryUtils.buildParams();

		GetMissionInfo task = new GetMissionInfo();
		taskId = getMissionInfoTaskId;
		task.params = params;
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(Object result) {
				// The mission reply is dispatched with taskId forced to the mission id, and the
				// previous value is put back afterwards. This way a pending add or edit reply is
				// still recognised.
				int savedTaskId = taskId;
				taskId = getMissionInfoTaskId;
				WorkContentAddActivity.this.refresh(result);
				taskId = savedTaskId;
			}
		};
		task.start();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from request 1001, the detail chooser, is handled. Cancellation
		// leaves the current detail unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				List<Map<String, String>> selected = (List<Map<String, String>>) data.getSerializableExtra("SelectedData");
				StringBuilder nameSB = new StringBuilder();
				StringBuilder valueSB = new StringBuilder();
				// Names and values of every selected item are joined without separators. The text
				// is what the user sees, while the tag carries the values submitted as
				// GZDWorkType.
				for (Map<String, String> map : selected) {
					nameSB.append(map.get("ItemText"));
					valueSB.append(map.get("ItemValue"));
				}
				et_wrokcontent_leibiemingxi.setText(nameSB.toString());
				et_wrokcontent_leibiemingxi.setTag(valueSB.toString());
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == img_down) {
			Intent intent_choose = new Intent(this, CMP_CodeItem_Activity.class);
			intent_choose.putExtra("Title", "类别明细选择");
			intent_choose.putExtra("ItemValueLength", "4");
			intent_choose.putExtra("CodeName", "日志明细工作类别");
			intent_choose.putExtra("OneORMore", "1");
			// Passes the code value of the currently selected category, taken by position from
			// listdata.
			intent_choose.putExtra("ItemValue", listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));
			// 如果是需要选择父节点，则把这值设为true
			intent_choose.putExtra("ChooseParentNode", "true");

			// The result comes back in onActivityResult with request code 1001.
			startActivityForResult(intent_choose, 1001);
		}
	}
	

	@Override
	public void onNBRight() {
		super.onNBRight();
		// In Add mode a business entry (category position 0) needs a real mission, because mission
		// position 0 is the blank placeholder.
		if(Type.equals("Add") &&sp_wrokcontent_renwuguanlian.getSelectedItemPosition() == 0 && sp_wrokcontent_gongzuoleixing.getSelectedItemPosition() == 0){
			ToastUtils.showToast(WorkContentAddActivity.this, "请选择关联任务");
		}else if(et_wrokcontent_leibiemingxi.getText().toString().equals("")){
			ToastUtils.showToast(WorkContentAddActivity.this, "类别明细必选");
		}else if(DialogUtil.checkEmpty(et_wrokcontent_gongzuoshijian, "工作时间必填")){
			
		}else if(DialogUtil.checkEmpty(et_wrokcontent_gongzuoneirong, "工作内容必填")){
			
		}else{
			showLoading();
			if(Type.equals("Add")){
				Map<String, Object> params = DiaryUtils.buildParams();
				// The category's code value is read from listdata by spinner position, not from
				// the displayed text.
				params.put("ContentType", listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));
				if(!et_wrokcontent_leibiemingxi.getText().equals("")){
					GZDWorkType = et_wrokcontent_leibiemingxi.getTag().toString();
				}
				params.put("GZDWorkType", GZDWorkType);
				params.put("ProjectGuid",ProjectGuid);
				params.put("XiangMuMC",et_wrokcontent_projectname.getText().toString());
				params.put("MissionGuid", MissionGuid);
				params.put("MissionName",MissionName);
				
				/*如果是 加班日志*/
				if(isJiaBan.equals("1")){
					params.put("GongZuoSJ",et_wrokcontent_gongzuoshijian.getText().toString());
					params.put("ExtraWorkSJ",et_wrokcontent_gongzuoshijian.getText().toString());
				}else{
					params.put("GongZuoSJ",et_wrokcontent_gongzuoshijian.getText().toString());
					params.put("ExtraWorkSJ","0");
				}
				
				
				// The percentage is derived from the spinner position. For example, position 4
				// submits "40".
				params.put("CompletePercent",completePercentValues[sp_wrokcontent_wanchengbili.getSelectedItemPosition()]); 
				String isPrivateWorkValue = cb_sfbm.isChecked() ? "1" : "0";
				params.put("IsPrivateWork",isPrivateWorkValue); 
				params.put("GongZuoNR",et_wrokcontent_gongzuoneirong.getText().toString());
				params.put("UserName",AppConfigStore.getValue("MOAConfigKeys_DisplayName")); //提交用户显示名称
				params.put("ParentRowGuid",rzRowGuid);
				params.put("RZDate",rzDate);
				
				// Overtime and regular entries go to different services, but both use AddRZTaskId,
				// so refresh handles their replies the same way.
				if(isJiaBan.equals("1")){
					params.put("IsExtraWork","1");
					AddExtraWorkDetail task = new AddExtraWorkDetail();
					taskId = AddRZTaskId;
					task.params = params;
					task.refreshHandler = this;
					task.start();
				}else{
					
					AddGongZuoRZDetail task = new AddGongZuoRZDetail();
					taskId = AddRZTaskId;
					task.params = params;
					task.refreshHandler = this;
					task.start();
				}
				
			}else{
				Map<String, Object> params = DiaryUtils.buildParams();
				
				params.put("RZDetailRowGuid",RZDetailRowGuid);
				params.put("ContentType", listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));
				// The tag is only set after a choice in the chooser. Without one, the edit keeps
				// the GZDWorkType that came from the Intent.
				if(et_wrokcontent_leibiemingxi.getTag() !=null && !et_wrokcontent_leibiemingxi.getTag().toString().equals("")){
					GZDWorkType = et_wrokcontent_leibiemingxi.getTag().toString();
				}

				params.put("GZDWorkType", GZDWorkType);
				// Only business entries (position 0) keep project and mission links. Other
				// categories send them as empty strings.
				if(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition() == 0){
					params.put("ProjectGuid",ProjectGuid);
					params.put("XiangMuMC",et_wrokcontent_projectname.getText().toString());
					params.put("MissionGuid", MissionGuid);
					params.put("MissionName",MissionName);
				}else{
					params.put("ProjectGuid","");
					params.put("XiangMuMC","");
					params.put("MissionGuid", "");
					params.put("MissionName","");
				}
				/*如果是 加班日志*/
				if(isJiaBan.equals("1")){
					params.put("GongZuoSJ",et_wrokcontent_gongzuoshijian.getText().toString());
					params.put("ExtraWorkSJ",et_wrokcontent_gongzuoshijian.getText().toString());
				}else{
					params.put("GongZuoSJ",et_wrokcontent_gongzuoshijian.getText().toString());
					params.put("ExtraWorkSJ","0");
				}
				
				
				params.put("CompletePercent",completePercentValues[sp_wrokcontent_wanchengbili.getSelectedItemPosition()]); 
				String isPrivateWorkValue = cb_sfbm.isChecked() ? "1" : "0";
				params.put("IsPrivateWork",isPrivateWorkValue); 
				params.put("GongZuoNR",et_wrokcontent_gongzuoneirong.getText().toString());
				params.put("UserName",AppConfigStore.getValue("MOAConfigKeys_DisplayName")); //提交用户显示名称
				
				EditWorkTask task = new EditWorkTask();
				taskId = EditRZTaskId;
				task.params = params;
				task.refreshHandler = this;
				task.start();	
			}
			
		}
			
	}

	@Override
	public void refresh(Object result) {
		// Hides both indicators whichever request replied, including the mission query that was
		// started without showLoading.
		hideProgress();
		hideLoading();
		if (result == null) {
			showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
			return;
		}

		// taskId is set just before each task starts, and this dispatch reads it to tell which
		// reply arrived. The mission reply comes through its own callback, which sets taskId
		// for the dispatch and restores it afterwards.
		if (taskId == getMissionInfoTaskId) { // 查询关联任务
			String json_midtwo = result.toString();
			List<MissionInfoModel> dataItems = JsonListParser.parseList(JsonUtil.getJsonArray(json_midtwo, "Items"), MissionInfoModel.class);

			// Holds one extra slot so the blank placeholder can take index 0 ahead of the fetched
			// mission names.
			String[] cpdatas = new String[dataItems.size() + 1];;

			MissionInfoModel MissionInfoModel = new MissionInfoModel();
			MissionInfoModel.RowGuid = "";
			MissionInfoModel.MissionName = "";
			MissionInfoModel.BeginDate = "";
			MissionInfoModel.FinishDate = "";
			// The placeholder's "0" makes the mission listener select the "0%" entry when the
			// blank row is chosen.
			MissionInfoModel.CompletePercent = "0";
			MissionInfoModel.ProjectGuid = "";
			MissionInfoModel.ProjectName = "";
			list.add(MissionInfoModel);
			cpdatas[0] = "";
			
			for (int i = 0; i < dataItems.size(); i++) {
				MissionInfoModel MissionInfoModelnew = dataItems.get(i);
				list.add(MissionInfoModelnew);
				cpdatas[i + 1] = MissionInfoModelnew.MissionName;
			}

			cpadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cpdatas);
			cpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_wrokcontent_renwuguanlian.setAdapter(cpadapter);

		}else if(taskId == AddRZTaskId){
			String json = result.toString();
			if (JsonUtil.getValue(json, "Result").equals("true")) {
				// A successful add returns the parent diary row id. It is published to
				// WorkContentActivity so the next entry for the same diary can use it.
				rzRowGuid = JsonUtil.getValue(json, "RZRowGuid");
				WorkContentActivity.RZRowGuid = rzRowGuid;
				ToastUtils.showToast(WorkContentAddActivity.this, JsonUtil.getValue(json, "Alert"));
				finish();
			}else{
				ToastUtils.showWarningToast(WorkContentAddActivity.this, JsonUtil.getValue(json, "Alert"));
			}
		}else if(taskId == EditRZTaskId){
			String json = result.toString();
			// Success is judged only by the "Result" string being "true". Otherwise the server's
			// Alert text is shown and the screen stays open.
			if (JsonUtil.getValue(json, "Result").equals("true")) {
				ToastUtils.showToast(this, "修改成功!");
				finish();
			}else{
				ToastUtils.showWarningToast(WorkContentAddActivity.this, JsonUtil.getValue(json, "Alert"));
			}
		}
		
	}

}
