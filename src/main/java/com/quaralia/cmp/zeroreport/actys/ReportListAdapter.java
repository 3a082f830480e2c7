/*
 * Draws one row per entry in the list activity's dates. Each row shows the day, a weekday badge,
 * and a status badge taken from the report at the same index; the current date gets a red badge
 * and the today label. Status appears only while dates and reports have equal length, which is
 * what ties row i to report i, so until a matching report list arrives the rows show dates alone.
 * Binding today's row also writes its year and month into the activity's month header.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;

import java.util.Date;

/**
 * 日报列表Adapter
 */
class ReportListAdapter extends BaseAdapter
{
	final CMP_ZeroReportList_Activity listActivity;
	
	ReportListAdapter(CMP_ZeroReportList_Activity activity){
		this.listActivity = activity;
	}

	public int getCount()
	{
		return listActivity.dates.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int itemId)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(listActivity.getContext());
		ReportViewHolder holder;
		if (convertView == null)
		{
			holder = new ReportViewHolder(this);
			convertView = inflater.inflate(R.layout.cmp_businesstripplan_adapter, null);
			holder.weekText = (TextView) convertView.findViewById(R.id.tvWeek);
			holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
			holder.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ReportViewHolder) convertView.getTag();
		}
		
		Date date = listActivity.dates.get(position);
		holder.dateText.setText(DateUtil.formatDate(date, "MM月dd日"));
		// week starts as the weekday name and is replaced by the today label below when the dates
		// match.
		String week = DateUtil.getWeekDay(date);
		// 今天标记
		if (DateUtil.formatDate(date, "yyyyMMdd").equals(DateUtil.formatDate(new Date(), "yyyyMMdd")))
		{
			// Reached when the date's yyyyMMdd text equals today's, which matches the calendar day
			// whatever the time of day.
			holder.weekText.setBackgroundDrawable(listActivity.getResources().getDrawable(R.drawable.background_round_week_red));
			week = "今";
			// The header is set only when today's row is bound, so it stays unchanged while today
			// is off screen or not in dates.
			listActivity.monthText.setText(DateUtil.formatDate(date, "yyyy年MM月"));
		}
		else
		{
			holder.weekText.setBackgroundDrawable(listActivity.getResources().getDrawable(R.drawable.background_round_week));
		}
		holder.weekText.setText(week);
		// 状态标记
		if (listActivity.dates.size() == listActivity.reports.size())
		{
			// Reached only when both lists have the same size, for example 7 dates and 7 reports,
			// so the same index is safe for both.
			ZReport_UserView_Model model = listActivity.reports.get(position);
			holder.statusText.setVisibility(View.VISIBLE);
			// IsNullProblem "1" shows the zero badge, and "0" falls through to Status, where "1"
			// means finished and "0" means filled in; any other IsNullProblem value hides the
			// badge.
			if (model.IsNullProblem.equals("1"))
			{
				holder.statusText.setText("零");
				holder.statusText.setBackgroundColor(Color.GREEN);
			}
			else if (model.IsNullProblem.equals("0"))
			{
				String status = model.Status;
				if (status.equals("1"))
				{
					holder.statusText.setText("办结");
					holder.statusText.setBackgroundColor(Color.BLUE);
				}
				else if (status.equals("0"))
				{
					holder.statusText.setText("已填");
					holder.statusText.setBackgroundColor(Color.RED);
				}
			}
			else
			{
				holder.statusText.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.statusText.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
}
