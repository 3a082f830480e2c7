/*
 * Binds the login screen's views by resource id and wires two click handlers. The
 * platform-settings image both fills ivSetPlatform and calls go2platformSet. The login button has
 * no field and calls login. reset clears only the four view fields and leaves the listeners on the
 * views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.quaralia.frame.xtcs.R;
import com.makeramen.RoundedImageView;

public class MOALoginActivity$$ViewInjector<T extends MOALoginActivity>
		implements Injector<T> {
	@Override
	public void inject(
			final Finder finder,
			final T target,
			final Object source) {
		target.etLoginId = finder.castView(finder.<EditText> findRequiredView(
				source, R.id.etLoginId, "field 'etLoginId'"), R.id.etLoginId,
				"field 'etLoginId'");
		target.etPassword = finder.castView(finder
				.<EditText> findRequiredView(source, R.id.etPsw,
						"field 'etPassword'"), R.id.etPsw, "field 'etPassword'");
		target.headImageView = finder.castView(finder
				.<RoundedImageView> findRequiredView(source,
						R.id.headImageView, "field 'headImageView'"),
				R.id.headImageView, "field 'headImageView'");
		// One view reference is reused: first for the settings image, so its field and listener
		// share one lookup, then for the login button.
		View view;
		view = finder.<ImageView> findRequiredView(source,
				R.id.ivSetPlatform, "field 'ivSetPlatform' and method 'go2platformSet'");
		target.ivSetPlatform = finder.castView(view,
				R.id.ivSetPlatform, "field 'ivSetPlatform'");
		// target is final, so the listener calls the activity this injector was given.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.go2platformSet();
			}
		});
		view = finder.findRequiredView(source, R.id.btLogin,
				"method 'login'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.login();
			}
		});
	}

	@Override
	public void reset(final T target) {
		target.etLoginId = null;
		target.etPassword = null;
		target.headImageView = null;
		target.ivSetPlatform = null;
	}
}
