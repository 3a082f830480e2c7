/*
 * Holds one grid cell's icon and title views; GridAdapter stores it as the cell's tag so recycled
 * cells skip lookups.
 */
package com.quaralia.frame.core.controls;

import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
	final GridPopupWindow popup;
	public ImageView icon;
	public TextView title;
	public GridItemHolder(GridPopupWindow pp) {
		this.popup = pp;
	}
}
