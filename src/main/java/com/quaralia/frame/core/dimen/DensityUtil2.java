/*
 * Converts dp to pixels using the display density; dip2px and toPx are aliases.
 */
package com.quaralia.frame.core.dimen;

import android.content.Context;

public class DensityUtil2 {

	/** dp to pixels, rounded. */
	public static int dp2px(Context context, float dp) {
		// At density 2.0, 10.3dp gives 20.6, which rounds to 21.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
	public static int toPx(Context context, float dp) { return dp2px(context, dp); }
}
