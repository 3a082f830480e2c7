/*
 * Binds a list of CMPApplyInfoModel records to ListView rows, one row per record, showing its
 * start date, end date, reason and a status label. getView inflates the row layout once and caches
 * its four TextViews in a ViewHolder stored as the view's tag. When Android passes back a recycled
 * row, the same TextViews are refilled without new lookups.
 */
package com.quaralia.cmp.loginchangeapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.cmp.loginchangeapply.model.CMPApplyInfoModel;
import com.quaralia.frame.xtcs.R;

import java.util.List;

public class CMPApplyAdapter extends BaseAdapter {
    List<CMPApplyInfoModel> mdata;
	Context context;
	public CMPApplyAdapter(List<CMPApplyInfoModel> mdata,
			Context context) {
		super();
		this.mdata = mdata;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return mdata == null ? 0 : mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cmp_apply_item_adapter, null);
			vh=new ViewHolder();
			vh.tvApplyDate=(TextView)convertView.findViewById(R.id.tvApplyDate);
			vh.tvApplyState=(TextView) convertView.findViewById(R.id.tvApplyState);
			vh.tvApplyEndDate=(TextView)convertView.findViewById(R.id.tvApplyEndDate);
			vh.tvApplyReason=(TextView)convertView.findViewById(R.id.tvApplyReason);
			convertView.setTag(vh);
		}
		else{
			// A recycled row already carries the holder set in the branch above, so findViewById
			// is not called again.
			vh=(ViewHolder)convertView.getTag();
		}
		CMPApplyInfoModel model=mdata.get(position);
		vh.tvApplyDate.setText(model.StartDate);
		vh.tvApplyEndDate.setText(model.EndDate);
		vh.tvApplyReason.setText(model.Reason);
		// Status "1" shows the processed label, "0" the in-progress label, and any other string
		// the unprocessed label.
		if(model.Status.equals("1")){
			vh.tvApplyState.setText("已处理");
		}
		else if(model.Status.equals("0")){
			vh.tvApplyState.setText("正在处理");
		}
		else{
			vh.tvApplyState.setText("未处理");
			}
		return convertView;
	}

}
