/*
 * Builds a themed alert dialog around a vertical layout that holds a text field and, when check
 * text is given, a check box. Only the OK button calls back, passing the typed text and the check
 * box's state.
 */
package com.garvira.comm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A dialog that asks for one line of text, with an optional check box (e.g. "remember"). */
public class SPPopupInputBox {
    public interface SPInputBoxCallback {
        void OnInputBoxText(String text, boolean checked);
    }

    public static void inputBox(Context context, String title, int inputType, String checkText, String text, String hint,
            final SPInputBoxCallback callback) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText edit = new EditText(context);
        edit.setInputType(inputType);
        edit.setText(text);
        edit.setHint(hint);
        box.addView(edit);
        final CheckBox check = new CheckBox(context);
        check.setText(checkText);
        // The check box is always created so that the OK handler can read it; when it is not
        // added, it stays unchecked and the callback receives false.
        if (!TextUtils.isEmpty(checkText)) {
            box.addView(check);
        }
        // Cancel has no listener, so closing the dialog any way other than OK never reaches the
        // callback.
        new AlertDialog.Builder(context, SPPopup.theme()).setTitle(title).setView(box)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.OnInputBoxText(edit.getText().toString(), check.isChecked());
                    }
                }).show();
    }
}
