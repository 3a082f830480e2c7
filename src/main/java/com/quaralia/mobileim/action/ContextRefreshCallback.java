/*
 * Passes a background refresh response to ActionRequester.handleResponse together with the Context
 * captured at construction, so the task needs no other UI state.
 */
package com.quaralia.mobileim.action;

import android.content.Context;

import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.mobileoa.action.ActionRequester;

final class ContextRefreshCallback implements RefreshCallback {


    final Context context;

    ContextRefreshCallback(Context context) {
        this.context = context;
    }

    @Override
    public void refresh(Object response) {
        ActionRequester.handleResponse(response, true, this.context);
    }
}
