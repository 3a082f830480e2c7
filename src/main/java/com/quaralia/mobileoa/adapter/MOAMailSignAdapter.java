/*
 * Binds each MOAEmailSignModel to a row with the recipient name, sign state and a checkbox.
 * Selection is kept in the selected set keyed by UserGuid, not in the views. Row taps and
 * selectAll change the set and redraw, and getSelectedGuids reads it back in list order.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.model.MOAEmailSignModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邮件签收信息：收件人、签收状态与时间；点一行勾选或取消，勾选的人可被收回。
 */
public class MOAMailSignAdapter extends BaseAdapter {
    final Context context;
    final List<MOAEmailSignModel> list;
    /**
     * Guids of ticked recipients. Because it is keyed by guid, it survives view recycling, and
     * duplicate guids share one state.
     */
    final Set<String> selected = new HashSet<String>();

    public MOAMailSignAdapter(Context context, List<MOAEmailSignModel> list) {
        this.context = context;
        this.list = list;
    }

    /** "1" 全选，"0" 全不选。 */
    public void selectAll(String flag) {
        // Cleared first, so "0", null or any flag other than "1" leaves nothing selected.
        selected.clear();
        if ("1".equals(flag)) {
            for (MOAEmailSignModel m : list) {
                selected.add(m.UserGuid);
            }
        }
        notifyDataSetChanged();
    }

    /** 勾选的收件人 guid，以 ";" 分隔；未选时为 ""。 */
    public String getSelectedGuids() {
        // Follows list order and adds a trailing ";". For example, two ticked guids a and b give
        // "a;b;".
        StringBuilder guids = new StringBuilder();
        for (MOAEmailSignModel m : list) {
            if (selected.contains(m.UserGuid)) {
                guids.append(m.UserGuid).append(";");
            }
        }
        return guids.toString();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.cmp_regisonchoose_adapter, parent, false);
        }
        final MOAEmailSignModel m = list.get(position);
        ((TextView) v.findViewById(R.id.tvInfo)).setText(m.DISPNAME + "  "
                + ("1".equals(m.IsSign) ? "已签收 " + (m.SignTime == null ? "" : m.SignTime) : "未签收"));
        ((CheckBox) v.findViewById(R.id.cb)).setChecked(selected.contains(m.UserGuid));
        // The whole row is the click target. A new listener bound to this row's model is attached
        // on each bind.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove returns false when the guid was not selected, so that case adds it
                // instead, toggling the selection.
                if (!selected.remove(m.UserGuid)) {
                    selected.add(m.UserGuid);
                }
                notifyDataSetChanged();
            }
        });
        return v;
    }
}
