/*
 * Binds the activity's layout views into its fields and routes clicks on the two date views and
 * the confirm button to the activity's onClick. inject looks up each id in the source, casts it to
 * the field's type and stores it on the target. reset nulls the same four fields, so the target
 * holds no view references after unbinding.
 */
package com.quaralia.cmp.loginchangeapply;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.xtcs.R;

public class CMPLoginStyleApplyActivity$$ViewInjector<T extends CMPLoginStyleApplyActivity> implements Injector<T> {

	@Override
	public void inject(final Finder finder, final T target, Object source) {
		View view;
		// If the id is not found, the description string names the field and method in the error
		// that findRequiredView raises.
		view = finder.findRequiredView(source, R.id.tvAppleySDate, "field 'tvAppleyStartDate' and method 'onClick'");
		target.tvAppleyStartDate = finder.castView(view, R.id.tvAppleySDate, "field 'tvAppleyStartDate'");
		// The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
		// date dialogs or submit twice.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.tvAppleyEndDate, "field 'tvAppleyEndDate' and method 'onClick'");
		target.tvAppleyEndDate = finder.castView(view, R.id.tvAppleyEndDate, "field 'tvAppleyEndDate'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		// The reason field is only bound; it gets no click listener.
		target.etApplyReason = finder.castView(finder.findRequiredView(source, R.id.etApplyReason, "field 'etApplyReason'"), R.id.etApplyReason, "field 'etApplyReason'");
		view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
		target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	@Override
	public void reset(T target) {
		target.tvAppleyStartDate = null;
		target.tvAppleyEndDate = null;
		target.etApplyReason = null;
		target.btnConfirm = null;
	}
}
