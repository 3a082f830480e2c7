/*
 * Binds rows of HashMap data, each marked "ou" or something else, to moa_contact_ou_adapter.
 * Department rows get a fixed icon. Other rows get a photo, a name, a subtitle and a check mark.
 * updateData swaps the rows and uses fullRefresh to choose how the list is notified, and
 * setSingleChoose turns the check marks off.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 部门与人员列表（OuUserSyncManager 的行，"type" 为 "ou" 或 "user"）。带 "check" 的人员行显示勾选框（单选时不显示）。
 */
public class ContactAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0.
     */
    ArrayList<HashMap<String, Object>> data;
    final Context context;
    boolean singleChoose;
    /** 为 true 时只是勾选状态变了，列表保持原位；为 false 时是换了一组数据。 */
    public boolean fullRefresh;

    public ContactAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * One-way: nothing in this class sets singleChoose back to false.
     */
    public void setSingleChoose() {
        singleChoose = true;
        notifyDataSetChanged();
    }

    public void updateData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
        // notifyDataSetChanged keeps the list where it is. notifyDataSetInvalidated tells the view
        // the old data is no longer valid.
        if (fullRefresh) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.moa_contact_ou_adapter, parent, false);
        }
        HashMap<String, Object> row = data.get(position);
        ImageView icon = (ImageView) v.findViewById(R.id.ivContactIcon);
        TextView name = (TextView) v.findViewById(R.id.tvContactName);
        TextView title = (TextView) v.findViewById(R.id.tvContactTitle);
        ImageView check = (ImageView) v.findViewById(R.id.ivContactCheck);
        if ("ou".equals(row.get("type"))) {
            // Cancels any pending photo load left on a recycled view, so a user photo cannot later
            // overwrite the department icon.
            ImageLoader.getInstance().cancelDisplayTask(icon);
            icon.setImageResource(R.drawable.moa_branch_btn);
            name.setText(text(row, "OUName"));
            title.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(ActionRequester.getPhotoUrl(text(row, "UserGuid")), icon,
                    ImageOptions.getOptions(R.drawable.img_man_head_bg));
            name.setText(text(row, "DisplayName"));
            // Trimming drops the joining space when one part is empty. For example, OUName "" and
            // Title "Manager" give "Manager"; both empty give "" and hide the subtitle.
            String sub = (text(row, "OUName") + " " + text(row, "Title")).trim();
            title.setText(sub);
            title.setVisibility(sub.length() == 0 ? View.GONE : View.VISIBLE);
            Object checked = row.get("check");
            // The check mark shows only for multi-choice rows that have a "check" key.
            check.setVisibility(singleChoose || checked == null ? View.GONE : View.VISIBLE);
            // Only Boolean.TRUE counts as checked; a missing value or any other object shows the
            // unchecked image.
            check.setImageResource(Boolean.TRUE.equals(checked) ? R.drawable.moa_checked_btn : R.drawable.moa_unchecked_btn);
        }
        return v;
    }

    /**
     * Null becomes "", and any other object uses its toString.
     */
    static String text(HashMap<String, Object> row, String key) {
        Object o = row.get(key);
        return o == null ? "" : o.toString();
    }
}
