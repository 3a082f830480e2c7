/*
 * Shows a themed alert dialog with a title, a message and one OK button that only closes it.
 */
package com.garvira.comm.view;

import android.app.AlertDialog;
import android.content.Context;

public class SPPopupMsgBox {
    public static void popup(Context context, String title, String msg) {
        new AlertDialog.Builder(context, SPPopup.theme()).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
