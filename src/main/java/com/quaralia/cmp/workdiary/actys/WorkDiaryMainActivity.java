/*
 * Shows the work-diary entry screen: a list with two fixed rows taken from categories, each drawn
 * with its own icon, which opens either the diary-writing screen or the audit screen. onCreate
 * sets the layout and title, then binds the list to the inner adapter and to this activity as its
 * click listener. The adapter's row count and the click branch both depend on the order of the
 * entries in categories.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * @类名 入口主页
 */
public class WorkDiaryMainActivity extends MOABaseActivity implements
		OnItemClickListener {
	/************************ 控件声明 start *************************/
	ListView lv;

	/************************ 控件声明 end *************************/

	/************************ 引用类对象变量 start *************************/
	CateAdapter adapter = new CateAdapter();
	/************************ 引用类对象变量 end *************************/

	/************************ String变量 start *************************/
	String[] categories = { "填写", "审核" };

	/************************ String变量 end *************************/

	/****************************** 系统默认方法重写 start ***************************/
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set before findViewById below, since the list is looked up inside it.
		setLayout(R.layout.cmp_workdiary_mainview);
		getNbBar().setNBTitle("工作日志");
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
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

			// Row count follows categories, so adding an entry adds a row; getView and onItemClick
			// then send every row after the first down their else branches.
			return categories.length;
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
			// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
			// tag only when convertView is null. Otherwise the cached holder is reused, so every
			// field must be set again below.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.catelayout, null);
				viewHolder.tvInfo = (TextView) convertView
						.findViewById(R.id.tvInfo);
				viewHolder.ivIcon = (ImageView) convertView
						.findViewById(R.id.ivFileType);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.tvInfo.setText(categories[position]);
			// Position 0 (填写) gets the write icon; any other position gets the audit icon.
			if (position == 0) {
				viewHolder.ivIcon
						.setImageResource(R.drawable.icon_workdiary_rztx);
			} else {
				viewHolder.ivIcon
						.setImageResource(R.drawable.icon_workdiary_rzsh);
			}
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tvInfo;
		public ImageView ivIcon;

	}

	/********************** 业务功能方法 end *************************/

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position: 0 opens the writing screen, and any other row opens the
		// audit screen.
		if (arg2 == 0) {
			startActivity(new Intent(WorkDiaryMainActivity.this,
					WorkDiaryWriteMainActivity.class));

		} else {
			startActivity(new Intent(WorkDiaryMainActivity.this,
					WorkAuditMainActivity.class));
		}
	}

}
