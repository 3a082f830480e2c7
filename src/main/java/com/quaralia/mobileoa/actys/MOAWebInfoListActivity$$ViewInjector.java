/*
 * Binds the list activity's swipe-refresh container and list view from the inflated layout, and
 * clears them again. inject looks up each view by id, requires it to exist and casts it to the
 * field's type. reset nulls both fields so the views are no longer referenced.
 */
package com.quaralia.mobileoa.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOAWebInfoListActivity$$ViewInjector<T extends MOAWebInfoListActivity> implements
		Injector<T> {

	@Override
	public void inject(Finder finder, T target, Object source) {
		target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.swipeRefreshLayout,
						"field 'mSwipeLayout'"), R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
		target.listView = (ListView) finder.castView(
				(View) finder.findRequiredView(source, R.id.lv, "field 'listView'"), R.id.lv,
				"field 'listView'");
	}

	@Override
	public void reset(T target) {
		target.mSwipeLayout = null;
		target.listView = null;
	}

}
