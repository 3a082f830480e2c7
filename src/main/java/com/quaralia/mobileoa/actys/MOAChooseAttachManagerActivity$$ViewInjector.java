/*
 * Binds the three views the choose-attachment activity needs onto its fields when injection runs,
 * and clears those fields again on reset. Each binding looks a view up by id with a required
 * lookup, then casts it to the field's type.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;

public class MOAChooseAttachManagerActivity$$ViewInjector<T extends MOAChooseAttachManagerActivity>
		implements Injector<T> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see butterknife.ButterKnife.Injector#inject(butterknife.ButterKnife.Finder, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inject(Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails on a missing id instead of handing back null, and the quoted
		// field name goes into that error message.
		view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
		target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
		view = finder.findRequiredView(source, R.id.moa_attach_manager_tab_layout, "field 'tabLayout'");
		target.tabLayout = finder.castView(view, R.id.moa_attach_manager_tab_layout, "field 'tabLayout'");
		view = finder.findRequiredView(source,
				R.id.moa_attach_manager_tab_layout_line, "field 'tabLayoutLine'");
		target.tabLayoutLine = finder.castView(view,
				R.id.moa_attach_manager_tab_layout_line, "field 'tabLayoutLine'");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see butterknife.ButterKnife.Injector#reset(java.lang.Object)
	 */
	@Override
	public void reset(T target) {
		// Nulling the fields lets the activity drop its view references once reset runs.
		target.listView = null;
		target.tabLayout = null;
		target.tabLayoutLine = null;
	}

}
