/*
 * Callback for a message dialog button that receives the Button that was pressed.
 */
package com.quaralia.frame.core.controls;

import android.widget.Button;

public interface ButtonClickListener {
	public void onClick(Button button);
}
