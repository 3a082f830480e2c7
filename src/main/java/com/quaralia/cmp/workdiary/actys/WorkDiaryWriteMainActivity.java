/*
 * Shows one Monday-to-Sunday week of work-diary days and lets the user move by week, jump to a
 * picked date, and open a day's entry. The shared Calendar field calendar is moved in place:
 * updateData shifts it, initData rebuilds mData (seven maps holding day, cal and week) and leaves
 * it on Sunday, and getData steps it back to Monday while sending that range to GetMainPageInfo.
 * The service reports back through refresh, which merges status, guid and rzperson into mData by
 * position and redraws the list. onResume runs initData and then getData, and only after that sets
 * the adapter, whose getCount needs mData to exist.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.cmp.workdiary.service.GetMainPageInfo;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名 日志周显示列表
 */
public class WorkDiaryWriteMainActivity extends MOABaseActivity implements
		OnClickListener, OnItemClickListener, RefreshCallback {
	/************************ 控件声明 start *************************/
	private ListView lv;

	private TextView tv_log_date_middle;
	private TextView iv_log_date_left;
	private TextView iv_log_date_right;

	/************************ 控件声明 end *************************/

	/************************ 引用类对象变量 start *************************/
	private CateAdapter adapter = new CateAdapter();
	/**
	 * Seven row maps with Monday first; the field is null until initData first runs in onResume.
	 */
	List<Map<String, Object>> mData;
	/**
	 * today stays at the moment the activity was built and marks the current day's row; calendar
	 * is the one moved between weeks.
	 */
	Calendar today = Calendar.getInstance();
	Calendar calendar = Calendar.getInstance();

	/************************ 引用类对象变量 end *************************/

	/************************ String变量 start *************************/
	String[] tempWeekDay = { "一", "二", "三", "四", "五", "六", "日" };

	/************************ String变量 end *************************/

	/************************ 基本类型变量声明 start *************************/
	private boolean isCreate = true;

	/************************ 基本类型变量声明 end *************************/

	/****************************** 系统默认方法重写 start ***************************/
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setLayout(R.layout.cmp_workdiary_writemainview);
		getNbBar().setNBTitle("日志填写");
		lv = (ListView) findViewById(R.id.lv_rz);
		lv.setOnItemClickListener(this);

		tv_log_date_middle = (TextView) findViewById(R.id.tv_log_date_middle);
		iv_log_date_left = (TextView) findViewById(R.id.iv_log_date_left);
		iv_log_date_right = (TextView) findViewById(R.id.iv_log_date_right);
		// 初始化此页面日期
		tv_log_date_middle.setText(getShowTitle(calendar));
		tv_log_date_middle.setOnClickListener(this);
		iv_log_date_left.setOnClickListener(this);
		iv_log_date_right.setOnClickListener(this);
		// The first onResume skips showLoading because this progress indicator already covers the
		// first load; refresh hides both indicators.
		showProgress();
	}

	/****************************** 系统默认方法重写 end ***************************/

	/***************************** 业务功能方法 start ****************************/
	/*********
	 * 适配器
	 * 
	 */
	class CateAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(getContext());
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.cmp_workdiary_weeklist, null);
				viewHolder.tvInfo = (TextView) convertView
						.findViewById(R.id.tvInfo);
				viewHolder.ivIcon = (TextView) convertView
						.findViewById(R.id.mainmail_ivIcon);
				viewHolder.tvStatus = (ImageView) convertView
						.findViewById(R.id.tvStatus);
				viewHolder.ivright = (ImageView) convertView
						.findViewById(R.id.ivright);
				viewHolder.tvNum = (TextView) convertView
						.findViewById(R.id.mainmail_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String date = "";
			String today1 = getShowDate(today);
			// cal strings are compared with today's yyyy-MM-dd text; a match draws the orange 今天
			// badge instead of the weekday.
			if (today1.equals((String) mData.get(position).get("cal"))) {
				viewHolder.tvInfo
						.setTextColor(getResources().getColor(R.color.dark_orange));
				viewHolder.ivIcon.setBackgroundColor(getResources().getColor(
						R.color.dark_orange));
				viewHolder.ivIcon.setTextColor(Color.WHITE);
				viewHolder.ivIcon.setText("今\n天");
			} else {
				viewHolder.tvInfo.setTextColor(Color.BLACK);
				viewHolder.ivIcon.setTextColor(Color.WHITE);
				viewHolder.ivIcon
						.setBackgroundResource(R.color.xd_theme_color);
				// position indexes tempWeekDay directly, which works because initData puts Monday
				// at position 0; for example, position 2 gives 三.
				date = tempWeekDay[position];
				viewHolder.ivIcon.setText("星\n期\n" + date);
			}
			viewHolder.tvInfo
					.setText((String) mData.get(position).get("day") + "日");

			// rzperson picks a status icon for four known values. Any other value, or an empty
			// one, clears the icon with resource 0 so a recycled row keeps no old icon.
			if (mData.get(position).get("rzperson") != null
					&& !mData.get(position).get("rzperson").equals("")) {
				if (mData.get(position).get("rzperson").equals("出差")) {
					viewHolder.tvStatus
							.setImageResource(R.drawable.icon_workdiary_chuchai);
				} else if (mData.get(position).get("rzperson").equals("旅游")) {
					viewHolder.tvStatus
							.setImageResource(R.drawable.icon_workdiary_lvyou);
				} else if (mData.get(position).get("rzperson").equals("请假")) {
					viewHolder.tvStatus
							.setImageResource(R.drawable.icon_workdiary_qingjia);
				} else if (mData.get(position).get("rzperson").equals("调休")) {
					viewHolder.tvStatus
							.setImageResource(R.drawable.icon_workdiary_tiaoxiu);
				} else {
					viewHolder.tvStatus.setImageResource(0);
				}
			} else {
				viewHolder.tvStatus.setImageResource(0);
			}
			viewHolder.ivright.setImageResource(R.drawable.img_sys_lvright1);
			// A non-empty status is shown as text: 评审结果 and 已审 are orange, 已填 is black, and other
			// values use gznr_back.
			if (mData.get(position).get("status") != null
					&& !mData.get(position).get("status").equals("")) {
				viewHolder.tvNum.setText((String) mData.get(position).get(
						"status"));
				if (mData.get(position).get("status").equals("评审结果")
						|| mData.get(position).get("status").equals("已审")) {
					viewHolder.tvNum.setTextColor(getResources().getColor(
							R.color.dark_orange));
				} else if (mData.get(position).get("status").equals("已填")) {
					viewHolder.tvNum.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					viewHolder.tvNum.setTextColor(getResources().getColor(
							R.color.gznr_back));
				}

			} else {
				if (mData.get(position).get("cal") == null
						|| mData.get(position).get("cal").equals("")) {

				} else {
					// Zero-padded yyyy-MM-dd strings sort in date order, so compareTo >= 0 means
					// the row is today or earlier. Both branches clear the text, and past days
					// also take the gznr_back color.
					if (today1.compareTo((String) mData.get(position)
									.get("cal")) >= 0) {
						viewHolder.tvNum.setText("");
						viewHolder.tvNum.setTextColor(getResources().getColor(
								R.color.gznr_back));
					} else {
						viewHolder.tvNum.setText("");
					}
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tvInfo;
		public TextView ivIcon;
		public TextView tvNum;
		public ImageView tvStatus;
		public ImageView ivright;
	}

	/********************** 业务功能方法 end *************************/

	/********************** 独立方法块 start **************************/

	private void getData(Calendar c) {
		// Mutates c, which must hold the week's Sunday on entry: EndDate is read first, then c
		// moves back six days and StartDate is read from the Monday, where c stays.
		Map<String, Object> params = DiaryUtils.buildParams();
		String endDate = this.getShowDate(c);
		params.put("EndDate", endDate);
		this.getDate(c, -6);
		String startDate = this.getShowDate(c);
		params.put("StartDate", startDate);
		GetMainPageInfo service = new GetMainPageInfo();
		service.params = params;
		service.refreshHandler = this;
		service.start();
	}

	/**
	 * Adds dateNumber days to c in place and returns the new day of month without padding, for
	 * example 5 rather than 05.
	 */
	private String getDate(Calendar c, int dateNumber) {
		c.add(Calendar.DATE, dateNumber);
		String strDate = c.get(Calendar.DAY_OF_MONTH) + "";
		return strDate;
	}

	/**
	 * Builds yyyy-MM-dd with month and day padded to two digits; Calendar months start at 0, hence
	 * month + 1. Years below 100 get one leading 0.
	 */
	final String getShowDate(Calendar cc) {
		StringBuffer sb = new StringBuffer("");
		int year = cc.get(Calendar.YEAR);
		int month = cc.get(Calendar.MONTH);
		int day = cc.get(Calendar.DAY_OF_MONTH);
		sb.append(year < 100 ? "0" + year : "" + year).append("-");
		sb.append((month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1));
		sb.append("-");
		sb.append(day < 10 ? "0" + day : "" + day);
		return sb.toString();
	}

	/**
	 * Uses the same year rule, then 年, the month without padding (both branches give the same
	 * text), and 月.
	 */
	private String getShowTitle(Calendar cc) {
		StringBuffer sb = new StringBuffer("");
		int year = cc.get(Calendar.YEAR);
		int month = cc.get(Calendar.MONTH);

		sb.append(year < 100 ? "0" + year : "" + year).append("年");
		sb.append((month + 1) < 10 ? "" + (month + 1) : "" + (month + 1));
		sb.append("月");
		return sb.toString();
	}

	/**
	 * Starts by moving c to the Monday of its week, where DAY_OF_WEEK is 1 for Sunday and 2 to 7
	 * for Monday to Saturday. For example, a Wednesday (4) moves by 2 - 4 = -2, and a Sunday moves
	 * by -6. Each later entry steps c forward one day, so c ends on Sunday.
	 */
	private void initData(Calendar c) {
		mData = new ArrayList<Map<String, Object>>();
		String[] weekDays = { "", "", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六", "星期日" };
		int fistDay = c.get(Calendar.DAY_OF_WEEK);
		Map<String, Object> temp = null;

		for (int j = 2; j <= 7; j++) {
			temp = new HashMap<String, Object>();
			if (j == 2) {
				if (fistDay == 1) {
					String day = this.getDate(c, j - 8);
					temp.put("day", day);
					temp.put("cal", getShowDate(c));
				} else {
					String day = this.getDate(c, j - fistDay);
					temp.put("day", day);
					temp.put("cal", getShowDate(c));
				}

			} else {
				String day = this.getDate(c, 1);
				temp.put("day", day);
				temp.put("cal", getShowDate(c));
			}
			// weekDays[j] for j from 2 to 7 gives 星期一 to 星期六; Sunday is appended after the loop
			// using index 8.
			temp.put("week", weekDays[j]);
			mData.add(temp);
		}

		temp = new HashMap<String, Object>();
		String day = this.getDate(c, 1);
		temp.put("day", day);
		temp.put("cal", getShowDate(c));
		temp.put("week", weekDays[8]);

		mData.add(temp);
	}

	/**
	 * i is a day offset: ±7 from the arrows, or a multiple of 7 from the date picker. The title
	 * comes from the shifted date, before initData and getData move calendar to Sunday and then
	 * back to Monday.
	 */
	final void updateData(int i) {
		this.getDate(calendar, i);
		tv_log_date_middle.setText(getShowTitle(calendar));
		initData(calendar);
		getData(calendar);
		showLoading();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with what 0 carries the picked date in obj. The date is compared with
			// calendar, which holds the shown week's Monday rather than today; a zero week
			// difference leaves the view as it is. Errors are printed and otherwise ignored.
			if (msg.what == 0) {
				try {
					String date = msg.obj.toString();
					String today = DateUtil.format(
							calendar.getTime(), "yyyy-MM-dd");
					int iiint = DiaryUtils.diffWeeks(today, date);
					if (iiint != 0) {
						updateData(iiint * 7);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v == tv_log_date_middle) {
			DiaryUtils.showDatePicker(getContext(), calendar, handler);
		}
		// 关于周
		else if (v == iv_log_date_left) {
			// Moves one week back; the right arrow moves one week ahead.
			updateData(0 - 7);
		} else if (v == iv_log_date_right) {
			updateData(7);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only days up to today open the content screen; clicks on later days do nothing. guid and
		// status are null until refresh has filled that row.
		if (this.getShowDate(today).compareTo(
				(String) mData.get(arg2).get("cal")) >= 0) {
			Intent i = new Intent(WorkDiaryWriteMainActivity.this,
					WorkContentActivity.class);
			i.putExtra("Cal", (String) mData.get(arg2).get("cal"));
			i.putExtra("RZRowGuid", (String) mData.get(arg2).get("guid"));
			i.putExtra("status", (String) mData.get(arg2).get("status"));
			startActivity(i);

		}
	}

	/********************** 独立方法块 end **************************/

	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the week and queries again, so data reloads whenever the screen
		// returns to the front. Rerunning initData keeps the same week because calendar already
		// sits on Monday, which moves by 2 - 2 = 0.
		if (isCreate) {
			isCreate = false;
		} else {
			showLoading();
		}
		initData(calendar);
		getData(calendar);
		lv.setAdapter(adapter);

	}

	@Override
	public void refresh(Object value) {
		hideProgress();
		hideLoading();
		if (value == null) {
			showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorText());
		} else {

			// The Items value is wrapped in a root element before being parsed into WorkLogModel
			// objects.
			String strValue = "<root>" + JsonUtil.getNodeValue(value.toString(), "Items")
					+ "</root>";
			List<WorkLogModel> objList = JsonListParser.parseList(
					strValue, WorkLogModel.class);
			// Rows are matched by position: item i fills row i, so items must arrive in
			// Monday-to-Sunday order and number no more than seven. A null RZStatus is stored as
			// empty so getView treats it as unset.
			for (int i = 0; i < objList.size(); i++) {
				if (objList.get(i).RZStatus != null) {
					mData.get(i).put("status", objList.get(i).RZStatus);
				} else {
					mData.get(i).put("status", "");
				}
				mData.get(i).put("guid", objList.get(i).RZRowGuid);
				mData.get(i).put("rzperson", objList.get(i).RZPerson);
			}

			adapter.notifyDataSetChanged();
		}
	}

}
