/*
 * Puts one text row per menu string into the popup's linMenus layout, and tags each row with its
 * index. showOrDismiss toggles the popup below the anchor. A tap on a row closes the popup and
 * passes that row's tag to the listener's iconClick. A null menus array gives an empty popup.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.xtcs.R;

/**
 * The drop-down menu of a to-do screen (steps, attachments ...) under an anchor button; a tap on
 * an entry closes it and reports the entry's index.
 */
public class MOATodoOperateMenu implements View.OnClickListener {
    final PopupWindow popupWindow;
    final View anchor;
    final IconClickListener listener;

    public MOATodoOperateMenu(Activity activity, View anchor, String[] menus, IconClickListener listener) {
        this.anchor = anchor;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.moa_todo_pop, null);
        LinearLayout linMenus = (LinearLayout) view.findViewById(R.id.linMenus);
        // A null menus array makes the loop run zero times instead of throwing.
        for (int i = 0; menus != null && i < menus.length; i++) {
            TextView item = new TextView(activity);
            item.setText(menus[i]);
            item.setTextSize(16);
            item.setTextColor(0xff333333);
            item.setPadding(40, 24, 40, 24);
            // The tag is the Integer index that onClick reads back; the third string, for example,
            // reports 2.
            item.setTag(i);
            item.setOnClickListener(this);
            linMenus.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // With outside touches enabled, a background drawable is what lets a touch outside close
        // the popup; color 0 keeps it transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showOrDismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the listener runs, so the listener can open another screen or
        // popup.
        popupWindow.dismiss();
        listener.iconClick((Integer) v.getTag());
    }
}
