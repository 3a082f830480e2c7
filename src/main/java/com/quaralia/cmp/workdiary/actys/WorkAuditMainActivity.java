/*
 * Shows one Monday-to-Sunday week of diary review counts and lets the user page by week or jump
 * there with a date picker. The calendar field is a shared cursor: initData walks it from Monday
 * to Sunday while filling mData, getData moves it back six days to Monday, and updateData shifts
 * it from there. The service calls refresh, which writes the counts into the rows and redraws the
 * list. Tapping a day up to today opens the person chooser.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.cmp.workdiary.service.CheckMainPageInfo;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志审核页面
 */
public class WorkAuditMainActivity extends MOABaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshCallback {
	ListView lv;
	List<Map<String, Object>> mData;
	MainCateAdapter adapter = new MainCateAdapter(this);
	private TextView tv_log_date_middle;
	private TextView iv_log_date_left;
	private TextView iv_log_date_right;
	/**
	 * today is fixed when the activity is built and is only read, while calendar is moved by every
	 * paging call.
	 */
	Calendar today = Calendar.getInstance();
	Calendar calendar = Calendar.getInstance();
	String[] tempWeekDay = new String[] { "一", "二", "三", "四", "五", "六", "日" };
	private boolean isCreate = true;

	Handler handler = new DatePickHandler(this);// 日期选择器handler

	/**
	 * 待审请求
	 */
	private void getData(Calendar calendar2) {
		// Expects calendar2 on the week's Sunday, where initData leaves it; afterwards it rests on
		// Monday, the point updateData and the next initData start from.
		Map<String, Object> params = DiaryUtils.buildParams();
		params.put("EndDate", getShowDate(calendar2));
		getDate(calendar2, -6);
		params.put("StartDate", getShowDate(calendar2));
		params.put("OUGuid", AppConfigStore.getValue("MOAConfigKeys_OuGuid"));
		CheckMainPageInfo service = new CheckMainPageInfo();
		service.refreshHandler = this;
		service.params = params;
		service.start();
	}

	/**
	 * 某天
	 */
	private String getDate(Calendar calendar2, int i) {
		// Mutates the passed calendar in place and returns only the day of month as text.
		calendar2.add(Calendar.DATE, i);// 按天数移动日期，正数往后推，负数往前移动
		return "" + calendar2.get(Calendar.DATE) + "";
	}

	/**
	 * 时间
	 */
	final String getShowDate(Calendar calendar) {
		StringBuffer sb = new StringBuffer("");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		// Month and day are zero-padded so the fixed-width result sorts as text, which onItemClick
		// relies on; a year below 100 gets a single leading 0 only.
		sb.append(year < 100 ? "0" + year : "" + year).append("-")
				.append(month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1))
				.append("-").append(date < 10 ? "0" + date : "" + date);

		return sb.toString();
	}

	/**
	 * 标题
	 */
	private String getShowTitle(Calendar calendar) {
		StringBuffer sb = new StringBuffer("");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// The result follows yyyy年M月 with no padding on the month, because both branches of the
		// month test append the same text.
		sb.append(year < 100 ? "0" + year : "" + year).append("年")
				.append(month + 1 < 10 ? "" + (month + 1) : "" + (month + 1))
				.append("月");
		return sb.toString();
	}

	/**
	 * 列表数据
	 */
	private void initData(Calendar calendar) {
		mData.clear();
		String[] weekDay = new String[] { "", "", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六", "星期日" };
		// This local today shadows the field. DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so a
		// Wednesday (4) moves 2 - 4 = -2 days to Monday, while Sunday needs its own step of -6.
		int today = calendar.get(Calendar.DAY_OF_WEEK);
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 2; i <= 7; i++) {
			map = new HashMap<String, Object>();
			if (i == 2) {
				if (today == 1) {
					// 周日：往前推6天到本周一
					map.put("day", getDate(calendar, i - 8));
					map.put("cal", getShowDate(calendar));
				} else {
					// 本周 第一天
					map.put("day", getDate(calendar, i - today));
					String date = getShowDate(calendar);
					map.put("cal", date);
					System.out.println(date);
				}
			} else {
				// 本周后面几天
				map.put("day", getDate(calendar, 1));
				map.put("cal", getShowDate(calendar));
			}
			map.put("week", weekDay[i]);
			mData.add(map);
		}
		map = new HashMap<String, Object>();
		map.put("day", getDate(calendar, 1));
		map.put("cal", getShowDate(calendar));
		map.put("week", weekDay[8]);
		mData.add(map);
	}

	final void updateData(int i) {
		showLoading();
		// Called with -7 or 7 from the arrows and with 7 times the week difference from
		// DatePickHandler, starting from the Monday that getData left.
		getDate(calendar, i);
		tv_log_date_middle.setText(getShowTitle(calendar));
		initData(calendar);
		getData(calendar);
	}

	/*
	 * 选择日期或前后翻周
	 */
	@Override
	public void onClick(View v) {
		if (v == tv_log_date_middle) {
			DiaryUtils.showDatePicker(getContext(), calendar, handler);
		} else if (v == iv_log_date_left) {
			updateData(-7);
		} else if (v == iv_log_date_right) {
			updateData(7);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_workdiary_writemainview);
		getNbBar().setNBTitle("日志审核");
		lv = (ListView) findViewById(R.id.lv_rz);
		lv.setOnItemClickListener(this);
		// mData must exist before setAdapter, because the adapter's getCount reads it.
		mData = new ArrayList<Map<String, Object>>();
		lv.setAdapter(adapter);
		tv_log_date_middle = (TextView) findViewById(R.id.tv_log_date_middle);
		iv_log_date_left = (TextView) findViewById(R.id.iv_log_date_left);
		iv_log_date_right = (TextView) findViewById(R.id.iv_log_date_right);
		tv_log_date_middle.setText(getShowTitle(calendar));
		tv_log_date_middle.setOnClickListener(this);
		iv_log_date_left.setOnClickListener(this);
		iv_log_date_right.setOnClickListener(this);
		// The first load uses showProgress here instead of onResume's showLoading; refresh hides
		// both.
		showProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Compares yyyy-MM-dd strings, so only days up to and including today open the chooser and
		// taps on future rows are ignored.
		if (getShowDate(today).compareTo(
				(String) mData.get(position).get("cal")) >= 0) {
			Intent in = new Intent(this, WorkAuditPersonChooseActivity.class);
			in.putExtra("RZDate", (String) mData.get(position).get("cal"));
			startActivity(in);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 非首次进入时显示加载框
		if (isCreate) {
			isCreate = false;
		} else {
			showLoading();
		}
		// Each resume rebuilds the rows for the current calendar week and requests their counts
		// again.
		initData(calendar);
		getData(calendar);
	}

	@Override
	public void refresh(Object object) {
		hideProgress();
		hideLoading();
		if (object == null) {
			showStatus(ErrorMessages.getTitle(), ErrorMessages.getMessage());
		} else {
			String rawVal = object.toString();
			rawVal = JsonUtil.extract(rawVal, "Items");
			List<WorkLogModel> models = JsonListParser.parseList("<root>"
					+ rawVal + "</root>", WorkLogModel.class);
			// The i-th parsed model fills the i-th row, so the response must list days Monday
			// first and hold no more than seven items; rows beyond a shorter response keep no
			// counts.
			for (int i = 0; i < models.size(); i++) {
				mData.get(i).put("checkstatus", models.get(i).CheckStatus);
				mData.get(i).put("checkusercount",
						models.get(i).CheckUserCount);
				mData.get(i).put("uncheckusercount",
						models.get(i).UnCheckUserCount);
				mData.get(i).put("unaddusercount",
						models.get(i).UnAddUserCount);
				mData.get(i).put("butianusercount",
						models.get(i).BuTianUserCount);
				mData.get(i).put("checkuserlist",
						models.get(i).CheckUserList);
				mData.get(i).put("uncheckuserlist",
						models.get(i).UnCheckUserList);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
