/*
 * Lists the people whose diaries can be reviewed for the date passed in as RZDate, split across
 * the bsry, bmry and xmry tabs. Every resume and every tab switch refetches the whole list.
 * PersonRefreshCallback then fills the category lists and points list at the one named by
 * witchPage. Tapping a person who has filled in a diary opens the detail page for that diary.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.cmp.workdiary.service.CanCheckUserList;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 人员审核页面
 */
public class WorkAuditPersonChooseActivity extends MOABaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ListView lv;
	PersonCateAdapter adapter = new PersonCateAdapter(this);
	LinearLayout ll_personchoose_top;
	RadioButton btn_bsry;
	RadioButton btn_xmry;
	RadioButton btn_bmry;
	String RZDate = "";
	/**
	 * This is the list the adapter shows; the callback replaces it with one of the three category
	 * lists, so it may alias bslist, xmlist or bmlist.
	 */
	List<WorkLogModel> list = new ArrayList<WorkLogModel>();
	List<WorkLogModel> bslist = new ArrayList<WorkLogModel>();
	List<WorkLogModel> xmlist = new ArrayList<WorkLogModel>();
	List<WorkLogModel> bmlist = new ArrayList<WorkLogModel>();
	/**
	 * Starts as "bsry"; the callback may move it to bmry or xmry when the earlier tabs are empty.
	 */
	String witchPage = "bsry";

	/**
	 * 待审请求
	 */
	private void getData() {
		Map<String, Object> params = DiaryUtils.buildParams();
		params.put("OUGuid", AppConfigStore.getValue("MOAConfigKeys_OuGuid"));
		params.put("RZDate", RZDate);
		CanCheckUserList service = new CanCheckUserList();
		service.params = params;
		service.refreshHandler = new PersonRefreshCallback(this);
		service.start();
	}

	/*
	 * 切换人员分类
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_bsry) {
			if (!witchPage.equals("bsry")) {
				witchPage = "bsry";
				// Clearing and notifying first empties the visible rows, so the previous tab's
				// people don't stay on screen while the new request runs.
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		} else if (v == btn_xmry) {
			if (!witchPage.equals("xmry")) {
				witchPage = "xmry";
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		} else if (v == btn_bmry){
			if (!witchPage.equals("bmry")) {
				witchPage = "bmry";
				list.clear();
				adapter.notifyDataSetChanged();
				getData();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workaudit_personchoose);
		getNbBar().setNBTitle("人员审核");
		// WorkAuditMainActivity passes the tapped row's yyyy-MM-dd day here.
		RZDate = getIntent().getStringExtra("RZDate");
		ll_personchoose_top = (LinearLayout) findViewById(R.id.ll_personchoose_top);
		btn_bsry = (RadioButton) findViewById(R.id.btn_bsry);
		btn_bsry.setOnClickListener(this);
		btn_xmry = (RadioButton) findViewById(R.id.btn_xmry);
		btn_xmry.setOnClickListener(this);
		btn_bmry=(RadioButton)findViewById(R.id.btn_bmry);
		btn_bmry.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_rz);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		showProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with IsCheck 3, shown as 未填写, have no diary to open, so taps on them are ignored;
		// other rows pass the diary guid as RZRowGuid.
		if (!list.get(position).IsCheck.equals("3")) {
			Intent in = new Intent(this, WorkAuditDetailActivity.class);
			in.putExtra("RZRowGuid", list.get(position).RZGuid);
			in.putExtra("UserGuid", list.get(position).UserGuid);
			in.putExtra("RZDate", RZDate);
			in.putExtra("UserName", list.get(position).UserName);
			startActivity(in);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}
}
