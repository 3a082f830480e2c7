/*
 * Caches one list row's icon and title views as the row's tag, so recycled rows skip findViewById.
 */
package com.briralin;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	final FileChooseActivity owner;
	public ImageView icon;
	public TextView title;

	public ViewHolder(FileChooseActivity fileChooseActivity) {
	    this.owner = fileChooseActivity;
	}

}
