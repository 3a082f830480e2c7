/*
 * Binds the activity's pull-to-refresh layout and list view to its fields by resource id; inject
 * must run before those fields are read, and reset sets both back to null.
 */
package com.quaralia.cmp.crm.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class CMP_CrmMainList_Activity$$ViewInjector<T extends CMP_CrmMainList_Activity>
		implements Injector<T> {
	@Override
	public void inject(Finder finder, final T target, Object source) {
		// A view missing from the layout fails here, with the field named in the error.
		target.mSwipeLayout = finder.castView(
				finder.findRequiredView(source, R.id.swipeRefreshLayout,
						"field 'mSwipeLayout'"), R.id.swipeRefreshLayout,
				"field 'mSwipeLayout'");
		target.listView = finder.castView(
				finder.findRequiredView(source, R.id.lv, "field 'listView'"),
				R.id.lv, "field 'listView'");
	}

	@Override
	public void reset(T target) {
		target.mSwipeLayout = null;
		target.listView = null;
	}
}
