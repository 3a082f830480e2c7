package com.quaralia.mobileoa.actys;

import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.NbBarListener;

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
}
