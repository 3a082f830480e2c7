package com.garvira.comm.view;

import android.app.AlertDialog;

/** The look of the SDK's dialogs. */
public class SPPopup {
    @SuppressWarnings("deprecation")
    public static int theme() {
        return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }
}
