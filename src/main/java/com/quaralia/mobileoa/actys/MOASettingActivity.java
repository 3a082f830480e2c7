/*
 * Shows a settings list built by SettingItemsFactory, a quit-account row and a circular progress
 * view for data sync. A tap on a list row runs that SetItem's listener. synDataAndShowWaitUI
 * starts OuUserSyncManager and a Handler loop that moves the bar one percent per 30 ms step, never
 * past the percent last received by broadcast, and at 100 hides the wait views and refreshes the
 * sync row. updateCache rewrites the cache size row. The receiver is registered in onCreate and
 * unregistered in onDestroy, which also drops pending handler messages.
 */
package com.quaralia.mobileoa.actys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.action.SettingItemsFactory;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.util.List;

/**
 * 设置页面
 *
 */
public class MOASettingActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.setListView)
    ListView setListView;
    @InjectView(R.id.quitButton)
    TextView quitButton;
    @InjectView(R.id.circleProgressbar)
    CircleProgressbar circleProgressbar;
    @InjectView(R.id.circleProgressbarLayout)
    LinearLayout circleProgressbarLayout;

    List<SetItem> itemList;
    OuUserSyncManager synAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("设置");
        setLayout(R.layout.moa_setting);
        setListView.setOnItemClickListener(this);
        // itemList must be filled before the adapter is set, since SetListAdapter reads it for
        // every count and row.
        itemList = new SettingItemsFactory(this).getSettingItems();
        setListView.setAdapter(new SetListAdapter());
        quitButton.setText("退出当前账号(" + ServerConfig.getLoginId() + ")");
        circleProgressbar.setNormalBorderColor(Color.LTGRAY);
        circleProgressbar.setFinishedBorderColor(Color.WHITE);
        IntentFilter intentFilter = new IntentFilter("BroadCast_SynPercent_Action");
        // Paired with unregisterReceiver in onDestroy; removing either side breaks the pairing and
        // leaks the receiver or fails on unregister.
        registerReceiver(synPercentReceiver, intentFilter);
        //初始化action
        synAction = new OuUserSyncManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销receiver
        unregisterReceiver(synPercentReceiver);
        // Passing null removes every pending progress message, so the loop stops touching views
        // once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes itemList directly, in the adapter's order; each SetItem needs a
        // non-null listener here.
        itemList.get(position).listener.click();
    }

    @OnClick(R.id.rl_quitButton)
    public void quitLogin() {
        ActionRequester.logout(getActivity());
    }

    /**
     * Shows the wait views before starting the sync and the progress loop.
     */
    public void synDataAndShowWaitUI() {
        circleProgressbar.setVisibility(View.VISIBLE);
        circleProgressbarLayout.setVisibility(View.VISIBLE);
        //同步数据
        synAction.resetAndSync();
        //开始动画
        Message message = new Message();
        // obj holds the progress the loop starts from; handleMessage never reads what.
        message.what = 0;
        message.obj = 0;// 要更新的进度
        handler.sendMessage(message);
    }

    /**
     * 更新缓存大小显示
     */
    public void updateCache() {
        // The directory size is scaled by 1024 before being passed to formatFileSize.
        long cacheSize = FileSizeFormatter.getDirectorySize(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory()) * 1024L;
        // Index 4 is taken as the cache row; reordering the factory's items moves this update to
        // another row.
        itemList.get(4).tips = NetDiskAction.formatFileSize(cacheSize);
        ((SetListAdapter) setListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 接到同步进度变化广播
     */
    int synPercent;
    /**
     * Only records the latest reported percent (0-100); the handler below animates toward it.
     */
    BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the Percent extra sets synPercent back to 0, which holds the
            // loop still until a higher value arrives.
            int percent = intent.getIntExtra("Percent", 0);
            synPercent = percent;
        }
    };

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int progess = (Integer) msg.obj;
            // The loop ends only on a message of 100 or more, and progress passes 99 only after a
            // broadcast reports at least 100.
            if (progess < 100) {
                Message msg2 = new Message();
                msg2.what = 0;
                msg2.obj = progess;// 重设进度
                // With synPercent 3 and progress 0, the loop shows 0, 1 and 2, then resends 3
                // every 30 ms until the percent rises above 3; the shown value trails the next
                // step by one.
                if (synPercent > progess) {
                    circleProgressbar.setPercent(progess);
                    msg2.obj = progess + 1;
                }
                // The next step is posted even when progress did not move, so the loop keeps
                // polling synPercent until it reaches 100.
                handler.sendMessageDelayed(msg2, 30);
            } else {
                //同步成功
                circleProgressbar.setVisibility(View.GONE);
                circleProgressbarLayout.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), "同步成功");
                //更新界面
                if (setListView != null && setListView.getAdapter() != null) {
                    // Row 3 is taken as the sync row and gets the stored sync time as its tips.
                    SetItem synDataItem = (SetItem) setListView.getAdapter().getItem(3);
                    synDataItem.tips = AppConfigStore.getString("Key_Syn_Time");
                    ((SetListAdapter) setListView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    };

    class SetListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; item clicks use position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in their tag and skip the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the row layout's root layout params are not
                // applied.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_setlist_adapter, null);
                holder.titleItem = (TextView) convertView.findViewById(R.id.titleItem);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
                holder.tipsItem = (TextView) convertView.findViewById(R.id.tipsItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SetItem item = itemList.get(position);
            holder.titleItem.setText(item.title);
            holder.tipsItem.setText(item.tips);
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView titleItem;
        public ImageView ivArrow;
        public TextView tipsItem;
    }
}
