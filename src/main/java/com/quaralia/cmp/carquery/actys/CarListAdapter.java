/*
 * Renders the activity's cars list as one row per car, showing display name and car number. Rows
 * are recycled through a ViewHolder stored in each view's tag.
 */
package com.quaralia.cmp.carquery.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.cmp.carquery.model.Model_CarInfo;
import com.quaralia.frame.xtcs.R;

class CarListAdapter extends BaseAdapter {

	final CMP_CarQuery_Activity activity;

	CarListAdapter(CMP_CarQuery_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.cars.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		LayoutInflater inflater = LayoutInflater
				.from(activity.getContext());
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Otherwise the holder saved in
		// its tag supplies both TextViews without another findViewById.
		if (view == null) {
			holder = new ViewHolder(this);
			// Inflated with a null parent, so the layout parameters on the row layout's root are
			// not applied.
			view = inflater.inflate(R.layout.cmp_carquery_adapter,
					null);
			holder.displayName = (TextView) view.findViewById(R.id.tvDispName);
			holder.carNumber = (TextView) view.findViewById(R.id.tvCarNumber);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Model_CarInfo car = activity.cars.get(position);

		holder.displayName.setText(car.DisplayName);
		holder.carNumber.setText(car.CarNumber);

		return view;
	}
}
