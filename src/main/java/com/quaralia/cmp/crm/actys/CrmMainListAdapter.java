/*
 * Renders the main list's rows straight from the activity's mData, so the activity must call
 * notifyDataSetChanged after changing it. getView reuses the holder stored in a recycled row's
 * tag, or inflates the row layout and looks up its five label and value pairs and its image once.
 * It then fills the row for the activity's current whichSegAction: action rows show five pairs and
 * may show the image, customer rows show three and contact rows four. Any view whose visibility
 * one segment changes is set again by the other branches, because recycled rows keep their old
 * state.
 */
package com.quaralia.cmp.crm.actys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.xtcs.R;

class CrmMainListAdapter extends BaseAdapter {
	/**
	 * Kept so each call can read mData and whichSegAction at draw time.
	 */
	final CMP_CrmMainList_Activity activity;

	CrmMainListAdapter(CMP_CrmMainList_Activity paramCMP_CrmMainList_Activity) {
		this.activity = paramCMP_CrmMainList_Activity;
	}

	@Override
	public int getCount() {
		return this.activity.mData.size();
	}

	@Override
	public CrmInfoModel getItem(int paramInt) {
		return (CrmInfoModel) this.activity.mData.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The position doubles as the row id.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A fresh holder is built on every call, but for a recycled row it is replaced by the one
		// stored in the tag.
		CrmMainListViewHolder localCollectionHolder = new CrmMainListViewHolder(this.activity);
		LayoutInflater localLayoutInflater = LayoutInflater.from(this.activity
				.getContext());
		if (paramView == null) {
			paramView = localLayoutInflater.inflate(R.layout.cmp_crm_collectionview_layoutmian, null);
			localCollectionHolder.tv1 = ((TextView) paramView
					.findViewById(R.id.crm_tv1));
			localCollectionHolder.tv2 = ((TextView) paramView
					.findViewById(R.id.crm_tv2));
			localCollectionHolder.tv3 = ((TextView) paramView
					.findViewById(R.id.crm_tv3));
			localCollectionHolder.tv4 = ((TextView) paramView
					.findViewById(R.id.crm_tv4));
			localCollectionHolder.tv5 = ((TextView) paramView
					.findViewById(R.id.crm_tv5));
			localCollectionHolder.iv = ((ImageView) paramView
					.findViewById(R.id.ivUnfinished));
			localCollectionHolder.label1 = ((TextView) paramView
					.findViewById(R.id.crm_label1));
			localCollectionHolder.label2 = ((TextView) paramView
					.findViewById(R.id.crm_label2));
			localCollectionHolder.label3 = ((TextView) paramView
					.findViewById(R.id.crm_label3));
			localCollectionHolder.label4 = ((TextView) paramView
					.findViewById(R.id.crm_label4));
			localCollectionHolder.label5 = ((TextView) paramView
					.findViewById(R.id.crm_label5));
			paramView.setTag(localCollectionHolder);
		}else{
		    localCollectionHolder = (CrmMainListViewHolder)paramView.getTag();
		}
		
		// Hidden first so a recycled row that showed the image does not keep it; only action rows
		// whose ActionSate matches turn it back on.
		localCollectionHolder.iv.setVisibility(View.GONE);
		CrmInfoModel localCollection = getItem(paramInt);
		// The segment is read at draw time, so after segAction clears mData and notifies, rows are
		// redrawn with the new segment's labels.
		switch (this.activity.whichSegAction) {
		case 0:
			localCollectionHolder.label1.setText("\u4e3b\u9898\u3000\u3000\u3000\u3000 :");
			localCollectionHolder.label2.setText("\u8ba1\u5212\u5f00\u59cb\u65f6\u95f4 :");
			localCollectionHolder.label3.setText("\u8ba1\u5212\u7ed3\u675f\u65f6\u95f4 :");
			localCollectionHolder.label4.setText("\u5ba2\u6237\u540d\u79f0\u3000\u3000 :");
			localCollectionHolder.label4.setVisibility(View.VISIBLE);
			localCollectionHolder.label5.setText("\u884c\u52a8\u7c7b\u578b\u3000\u3000 :");
			localCollectionHolder.label5.setVisibility(View.VISIBLE);

			localCollectionHolder.tv1.setText(localCollection.ActionName);
			localCollectionHolder.tv2.setText(localCollection.PlanStartTime);
			localCollectionHolder.tv3.setText(localCollection.PlanFinishTime);
			localCollectionHolder.tv4.setText(localCollection.CusName);
			localCollectionHolder.tv4.setVisibility(View.VISIBLE);
			localCollectionHolder.tv5.setText(localCollection.ActionType);
			localCollectionHolder.tv5.setVisibility(View.VISIBLE);
			if ("\u9884\u8ba1\u5212".equals(localCollection.ActionSate)) {//判断"预计划"状态显示待办·
				localCollectionHolder.iv.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			// Customer rows use only the first three pairs, so the fourth and fifth are hidden.
			localCollectionHolder.label1.setText("\u5ba2\u6237\u540d\u79f0\u3000 :");
			localCollectionHolder.label2.setText("\u8054\u7cfb\u4eba\u59d3\u540d :");
			localCollectionHolder.label3.setText("\u8054\u7cfb\u4eba\u7535\u8bdd :");

			localCollectionHolder.label4.setVisibility(View.GONE);
			localCollectionHolder.label5.setVisibility(View.GONE);
			localCollectionHolder.tv1.setText(localCollection.CusName);
			localCollectionHolder.tv2.setText(localCollection.ContactName);
			localCollectionHolder.tv3.setText(localCollection.MobilePhone);

			localCollectionHolder.tv4.setVisibility(View.GONE);
			localCollectionHolder.tv5.setVisibility(View.GONE);
			break;
		case 2:
			// Contact rows use four pairs, and the fifth is hidden.
			localCollectionHolder.label1.setText("\u8054\u7cfb\u4eba\u59d3\u540d :");
			localCollectionHolder.label2.setText("\u7535\u8bdd             :");
			localCollectionHolder.label3.setText("\u624b\u673a1\u3000\u3000   :");
			localCollectionHolder.label4.setText("\u624b\u673a2\u3000\u3000   :");

			localCollectionHolder.label4.setVisibility(View.VISIBLE);
			localCollectionHolder.label5.setVisibility(View.GONE);
			localCollectionHolder.tv1.setText(localCollection.UserName);
			localCollectionHolder.tv2.setText(localCollection.Tel);
			localCollectionHolder.tv3.setText(localCollection.Mobilephone1);
			localCollectionHolder.tv4.setText(localCollection.Mobilephone2);

			localCollectionHolder.tv4.setVisibility(View.VISIBLE);
			localCollectionHolder.tv5.setVisibility(View.GONE);
			break;
		}
		return paramView;
	}
}
