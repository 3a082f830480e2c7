/*
 * Builds a RecyclerView in code inside the base fragment's content area. A small inner adapter
 * serves twenty numbered text rows.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ToastUtils;

/**
 * Demo of RecyclerView: a vertical list of rows; a tap on a row shows its text as a toast.
 */
public class SMPRecyclerViewFragment extends SMPBaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RecyclerView rv = new RecyclerView(getActivity());
		rv.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The list is set up fully before it joins the view tree.
		rv.setAdapter(new RowAdapter());
		((ViewGroup) getBaseContent()).addView(rv);
	}

	class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TextView t = new TextView(parent.getContext());
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// 14 dp is converted to pixels for the current screen; at density 2.0 the padding is
			// 28 px on each side.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
			t.setPadding(pad, pad, pad, pad);
			t.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The listener is set once per holder and reads the text at click time, so a recycled
			// row toasts the label it shows now.
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.showToast(getActivity(), ((TextView) v).getText());
				}
			});
			// ViewHolder is abstract, which is why an empty anonymous subclass is needed.
			return new RecyclerView.ViewHolder(t) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText("RecyclerView 第" + (position + 1) + "项");
		}

		@Override
		public int getItemCount() {
			return 20;
		}
	}
}
