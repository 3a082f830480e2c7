/*
 * Shows a toast with a custom layout whose message view carries a chosen background drawable. Each
 * static helper picks a duration and a background, then calls showToastWithStyle. That method
 * creates a throwaway instance whose private constructor builds and shows the toast. If building
 * the custom view throws, a plain toast with the same message and duration is shown instead.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.frame.core.resource.ResourceUtil;

public class ToastUtils {
	public Context context;
	private ToastUtils(Context tcontext, CharSequence message, int duration, int icon) {
        // A null message or context shows nothing.
        if (message == null || tcontext== null)
            return;
        try {
        	this.context=tcontext;
            Toast toast = new Toast(tcontext);

            // 自定义toast
            LayoutInflater inflate = LayoutInflater.from(tcontext);

            View v = inflate.inflate(ResourceUtil.getLayoutId("frm_toast"), null);

            TextView tv = (TextView) v.findViewById(ResourceUtil.getViewId("messageItem"));
            // The icon argument is used as the message view's background, not as an image.
            tv.setBackgroundResource(icon);
            tv.setText(message);

            toast.setDuration(duration);
            toast.setView(v);
            toast.show();
        } catch (Exception e) {
        	    // Fallback to the default toast layout.
        	    Toast.makeText(tcontext,message, duration).show();
        }
    }
	public static void showToast(Context tcontext, CharSequence message) {
		showToastWithStyle(tcontext, message, Toast.LENGTH_SHORT, ResourceUtil.getDrawableId("toastbg"));
	 }
	public static void showToastWithStyle(Context context, CharSequence message, int duration, int icon) {
		// Null messages are dropped here, before the constructor is reached.
		if(message != null)
			new ToastUtils(context, message, duration, icon);
	}
    public static void showLongToast(Context context, CharSequence message) {
		showToastWithStyle(context, message, Toast.LENGTH_LONG, ResourceUtil.getDrawableId("toastbg"));
	 }
	public static void showWarningToast(Context context, CharSequence message) {
		// Same as showToast, but with the warning background drawable.
		showToastWithStyle(context, message, Toast.LENGTH_SHORT, ResourceUtil.getDrawableId("toastworningbg"));
	 }
}
