/*
 * Shows the available themes in a list and lets the user switch theme. onCreate loads the themes
 * from ErrorMessages and binds them through ThemeListAdapter; each row shows the theme's
 * background image and a check mark when that theme is current. Tapping a row's image calls
 * selectTheme, which stores the new theme id, redraws the rows so the mark moves, and calls initNB
 * to reapply the navigation bar.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.common.theme.ThemeItem;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.xtcs.R;

import java.util.List;

public class MOAThemeSetActivity extends MOABaseActivity {


    /**
     * Filled once in onCreate. The adapter reads it by position, so it must be set before the
     * adapter is attached.
     */
    List<ThemeItem> itemList;
    ThemeListAdapter adapter;
    ListView themeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("主题选择");
        setLayout(R.layout.moa_theme);
        themeListView = (ListView) findViewById(R.id.themeListView);
        itemList = ErrorMessages.getThemes();
        adapter = new ThemeListAdapter();
        themeListView.setAdapter(adapter);
    }


    /**
     * position indexes itemList and is passed in by the row's click listener.
     */
    public void selectTheme(int position) {
        ErrorMessages.setTheme(itemList.get(position).id);
        adapter.notifyDataSetChanged();
        initNB();
    }

    class ThemeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder h;
            // A row view is inflated only when the list has no recycled view to offer. A recycled
            // view brings its ViewHolder back through the tag, so the findViewById lookups run
            // once per row view.
            if (convertView == null) {
                h = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_themelist_adapter, null);
                h.themeBgItem = (ImageView) convertView.findViewById(R.id.themeBgItem);
                h.isSelectedItem = (ImageView) convertView.findViewById(R.id.isSelectedItem);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            final ThemeItem item = itemList.get(position);
            h.themeBgItem.setImageResource(ResourceUtil.getResourceId(item.bgName));
            // Mark the theme that is currently in use
            if (ErrorMessages.isCurrentTheme(item.id)) {
                h.isSelectedItem.setVisibility(View.VISIBLE);
            } else {
                h.isSelectedItem.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind because a recycled view may now show a
            // different position.
            h.themeBgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTheme(position);
                }
            });
            return convertView;
        }

    }

    public class ViewHolder {
        public ImageView themeBgItem;
        public ImageView isSelectedItem;
    }
}
