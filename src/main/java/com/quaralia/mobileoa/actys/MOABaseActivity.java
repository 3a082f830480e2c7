package com.quaralia.mobileoa.actys;

import android.app.Fragment;

import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.NbBarListener;

import java.util.Stack;

/**
 * Base of the OA screens: the nav bar takes the chosen theme, and the screen can be handed to
 * tasks as their listener (refresh does nothing unless overridden).
 */
public class MOABaseActivity extends BaseActivity implements NbBarListener {
	@Override
	public void initNB() {
		ErrorMessages.initNbBar(getNbBar(), getActivity());
	}

	@Override
	public void refresh(int requestId, Object result) {
	}

	final Delegate delegate = new Delegate();

	/** The screen's MOABaseFragments, in the order they were created (see MOABaseFragment). */
	public Delegate getDelegate() {
		return delegate;
	}

	public static class Delegate {
		public final Stack<Fragment> fragmentStack = new Stack<Fragment>();
	}

	/** Shows the network-error status in place of the content. */
	public void showNetStatus() {
		showStatus(ErrorMessages.getStatusCode(), ErrorMessages.getStatusMessage());
	}
}
