/*
 * Appends the opinion the user taps in a picker dialog to the end of an edit box; the dialog
 * supplies the tapped row index, which must lie within the opinions array it was built from.
 */
package com.quaralia.mobileoa.action;

import android.content.DialogInterface;
import android.widget.EditText;

class OpinionPickListener implements DialogInterface.OnClickListener {

    final EditText editText;
    final String[] opinions;
    final TodoWorkflowAction actionHolder;

    OpinionPickListener(TodoWorkflowAction action, EditText edit2, String[] list) {
        actionHolder = action;
        editText = edit2;
        opinions = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        editText.append(opinions[index]);
    }

}
