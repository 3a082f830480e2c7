/*
 * Shows a list of attachment sources (to-do, mail, classified info, network disk and, by
 * configuration, micro-message) and opens the attachment list screen for the chosen one. onCreate
 * sets the layout, hides the tab bar and its line, then initData picks titles and icons from the
 * server config and attaches the adapter. The adapter reads the activity's titles and iconRes
 * arrays at each position, so both arrays must keep the same length and the same order as the
 * cases in onItemClick. When the list screen answers with 1000, this chooser closes too.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 类描述：选择附件管理管理<br/>
 */
public class MOAChooseAttachManagerActivity extends MOABaseActivity implements OnItemClickListener {
    @InjectView(R.id.moa_attach_manager_listview)
    ListView listView;
    @InjectView(R.id.moa_attach_manager_tab_layout)
    LinearLayout tabLayout;
    @InjectView(R.id.moa_attach_manager_tab_layout_line)
    LinearLayout tabLayoutLine;
    
    /** tab标题 */
    String[] titles = { "待办", "邮件", "分类信息", "网络硬盘" };
    
    /** tab默认显示 */
    int[] iconRes = { R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail,
            R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk};
    
    /** 适配器 */
    AttacthAdapter adapter;
    
    private void initData() {
    	// 根据配置信息重新确定 导航栏显示信息
    	int defaultTabType = ServerConfig.getDefaultTabType();
        // Type 1 adds a fifth entry, micro-message, with its own icon; any other value keeps the
        // four defaults. Both arrays are replaced together so titles[i] and iconRes[i] still
        // match.
        if (defaultTabType == 1) {
			this.titles = new String[] { "待办", "邮件", "分类信息","网络硬盘",
					"微消息"};
			this.iconRes = new int[] { R.drawable.moa_attacth_icon_todo,
					R.drawable.moa_attacth_icon_mail,
					R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk,
					R.drawable.moa_attacth_icon_other};
		}
        
        // setAdapter comes after the arrays are chosen, so the first layout already sees the right
        // row count.
        adapter = new AttacthAdapter(this);
        listView.setAdapter(adapter);
    }
    
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request started from onItemClick, answered with result 1000, closes this
        // chooser; other results leave it open.
        if (requestCode == 1000 && resultCode == 1000) {
            MOAChooseAttachManagerActivity.this.finish();
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_attach_manager);
        
        getNbBar().setNBTitle("附件库");
        
        listView.setOnItemClickListener(this);
        // Both tab views are hidden, so the list alone drives navigation.
        tabLayout.setVisibility(View.GONE);
        tabLayoutLine.setVisibility(View.GONE);
        
        // initData runs last because it calls listView.setAdapter, and listView is used right
        // after setLayout, so it must be filled by then.
        initData();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MOAChooseAttachListActivity.class);
        // Position maps to the title and type handed to the list screen, e.g. position 2 sends
        // viewtitle 分类信息 and type CLASSITFY. Position 4 is only reachable when the config adds the
        // fifth row; an unmatched position still starts the list screen, but with no extras.
        switch (position) {
        case 0:// 待办
            intent.putExtra("viewtitle", "待办");
            intent.putExtra("type", "TODO");
            break;
        case 1:// 邮件
            intent.putExtra("viewtitle", "邮件");
            intent.putExtra("type", "MAIL");
            break;
        case 2:// 分类信息
            intent.putExtra("viewtitle", "分类信息");
            intent.putExtra("type", "CLASSITFY");
            break;
        case 3:// 网络硬盘
            intent.putExtra("viewtitle", "网络硬盘");
            intent.putExtra("type", "NETDISK");
            break;
        case 4:// 微消息
             intent.putExtra("viewtitle", "微消息");
             intent.putExtra("type", "IM");
        	break;
		default:
			break;
        }
        // Request code 1000 is what onActivityResult checks before finishing.
        startActivityForResult(intent, 1000);
    }

	/**
	 * Holds the activity itself, not copies of its arrays, so each call shows whatever titles and
	 * iconRes the activity currently has.
	 */
	public static class AttacthAdapter extends BaseAdapter {
		final MOAChooseAttachManagerActivity activity;
		public AttacthAdapter(MOAChooseAttachManagerActivity activity)
		  {
		    this.activity = activity;
		  }
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {

			return activity.titles.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position, matching how onItemClick switches on
			// position.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vh = null;
			// Rows are recycled: a row is inflated and its views cached in a holder tag only the
			// first time; a reused row takes its holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity.getActivity()).inflate(
						R.layout.moa_netdisk_rootfolder_adapter, null);
				vh = new ViewHodler(this);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tv = (TextView) convertView.findViewById(R.id.tvName);

				convertView.setTag(vh);

			} else {
				vh = (ViewHodler) convertView.getTag();
			}

			// titles and iconRes are read at the same position, so iconRes must be at least as
			// long as titles.
			String title = activity.titles[position];
			vh.tv.setText(title);
			vh.iv.setImageResource(activity.iconRes[position]);

			return convertView;
		}

		/**
		 * Caches a row's image and name views so recycled rows skip findViewById.
		 */
		static class ViewHodler
		{
			final AttacthAdapter adapter;
			ImageView iv;
			TextView tv;
			
			ViewHodler(AttacthAdapter adapter)
			{
				this.adapter = adapter;
			}
		}

	}
    
}
