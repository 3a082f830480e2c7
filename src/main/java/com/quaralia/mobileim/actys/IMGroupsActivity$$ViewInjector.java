/*
 * Binds the activity's two list views to the views with ids im_group_lv and im_room_lv, found
 * under the given source. findRequiredView fails, quoting the field name, when an id is absent.
 */
package com.quaralia.mobileim.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.xtcs.R;

public class IMGroupsActivity$$ViewInjector<T extends IMGroupsActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void reset(T target)
	{
		// Both fields are nulled together, so inject must run again before either list is used.
		target.lv_groups = null;
		target.lv_rooms = null;
	}

	@Override
	public void inject(ButterKnife.Finder finder , T target , Object source)
	{
		target.lv_groups = finder.castView((View)finder.findRequiredView(source , R.id.im_group_lv , "field 'lv_groups'") , R.id.im_group_lv ,
				"field 'lv_groups'");
		target.lv_rooms = finder.castView((View)finder.findRequiredView(source , R.id.im_room_lv , "field 'lv_rooms'") , R.id.im_room_lv ,
				"field 'lv_rooms'");
	}
}
