/*
 * Shows the customer picker's rows by reading the activity's cuslist directly, with each row's
 * text taken from the map's ItemText.
 */
package com.quaralia.cmp.crm.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

import java.util.Map;

class CustomerChooseAdapter extends BaseAdapter{
	final CMP_CustomerChoose_Activity activity;

	CustomerChooseAdapter(CMP_CustomerChoose_Activity paramCustomerChoose_Activity) {
		super();
		activity = paramCustomerChoose_Activity;
	}

	@Override
	public int getCount() {
		return activity.cuslist.size();
	}

	@Override
	public Object getItem(int paramInt) {
		// Returns null and id 0 for every row; the activity's click handler reads cuslist by
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		LayoutInflater localLayoutInflater = LayoutInflater.from(this.activity
				.getContext());
		CustomerChooseViewHolder viewHolder = null;
		// Views are looked up once per inflated row and kept in its tag. The checkbox is hidden
		// there, since picking a row ends the screen rather than ticking it.
		if (paramView == null) {
			paramView = localLayoutInflater.inflate(
					R.layout.cmp_regisonchoose_adapter, null);
			viewHolder = new CustomerChooseViewHolder(this);
			viewHolder.tvInfo = ((TextView) paramView.findViewById(R.id.tvInfo));
			viewHolder.cb = ((CheckBox) paramView.findViewById(R.id.cb));
			viewHolder.cb.setVisibility(View.GONE);
			paramView.setTag(viewHolder);
		} else {
			viewHolder = (CustomerChooseViewHolder) paramView.getTag();
		}

		Map<String, String> itemMap = activity.cuslist.get(paramInt);
		viewHolder.tvInfo.setText(itemMap.get("ItemText"));
		return paramView;
	}
}
