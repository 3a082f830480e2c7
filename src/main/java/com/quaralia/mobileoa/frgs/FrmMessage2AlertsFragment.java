package com.quaralia.mobileoa.frgs;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ButtonClickListener;
import com.quaralia.frame.core.controls.MessageDialog;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MessageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.quaralia.mobileoa.utils.DismissCallback;
import com.quaralia.mobileoa.utils.MessageAlertListView;

import java.util.ArrayList;

/**
 * 提醒选项卡：系统提醒列表（下拉刷新，滑到底加载下一页）。滑走一张卡片或在其详情中点"不再提醒"即标为已读（不再提醒），导航栏"清空"清除未读数。
 */
public class FrmMessage2AlertsFragment extends MOABaseFragment implements NbBarListener, DismissCallback,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	static final int PAGE_SIZE = 20;
	static final int TASK_COUNT = 196609, TASK_LIST = 196610, TASK_NOREMIND = 196611, TASK_CLEAR = 196612;

	MessageAlertListView lv;
	SwipeRefreshLayout swipeLayout;
	TextView tvEmpty;
	MessageAction messageAction;
	final ArrayList<MOAMessageInfoModel> alerts = new ArrayList<MOAMessageInfoModel>();
	final AlertAdapter adapter = new AlertAdapter();
	int pageIndex = 1;
	boolean loading, hasMore;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.moa_message2_alert);
		getNbBar().setNBTitle("提醒");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRightText.setText("清空");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		lv = (MessageAlertListView) findViewById(R.id.lv);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		lv.setAdapter(adapter);
		lv.setOnDismissCallback(this);
		lv.setSwipeRefreshLayout(swipeLayout);
		lv.setOnItemClickListener(this);
		lv.setOnScrollListener(this);
		swipeLayout.setOnRefreshListener(this);
		messageAction = new MessageAction(this);
		onRefresh();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	void load(int page) {
		loading = true;
		pageIndex = page;
		messageAction.sendMessage(String.valueOf(page), String.valueOf(PAGE_SIZE));
	}

	@Override
	public void onNBRight() {
		messageAction.clearUnread();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading
				&& view.getLastVisiblePosition() >= adapter.getCount() - 1) {
			load(pageIndex + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The card is gone from the list at once; the server is told not to remind of it again, and
	 * the tab's count is then read anew.
	 */
	@Override
	public void onDismiss(int position) {
		if (position < 0 || position >= alerts.size()) {
			return;
		}
		MOAMessageInfoModel alert = alerts.remove(position);
		adapter.notifyDataSetChanged();
		messageAction.markRead(new String[] { alert.MessageItemGuid });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		MOAMessageInfoModel alert = alerts.get(position);
		MessageDialog dialog = new MessageDialog(getActivity());
		dialog.setTitle(alert.Title);
		dialog.setMessage(alert.Content);
		dialog.setConfirmButton("不再提醒", new ButtonClickListener() {
			@Override
			public void onClick(Button btn) {
				onDismiss(position);
			}
		});
		dialog.setCancelButton("关闭", null);
		dialog.show();
	}

	@Override
	public void refresh(final int taskId, final Object result) {
		if (taskId == TASK_LIST) {
			loading = false;
			swipeLayout.setRefreshing(false);
		}
		new JsonResponseHandler((BaseActivity) getActivity(), (JsonObject) result, new DealCallback() {
			@Override
			public void deal() {
				JsonObject json = (JsonObject) result;
				if (taskId == TASK_LIST) {
					ArrayList<MOAMessageInfoModel> page = messageAction.parseMessageList(json);
					if (pageIndex == 1) {
						alerts.clear();
					}
					alerts.addAll(page);
					hasMore = page.size() >= PAGE_SIZE;
					adapter.notifyDataSetChanged();
				} else if (taskId == TASK_NOREMIND) {
					messageAction.loadMessages();
				} else if (taskId == TASK_COUNT) {
					messageAction.updateSystemAlert(json);
				} else if (taskId == TASK_CLEAR) {
					AppConfigStore.setConfigValue("SYS_ALERT_MESSAGE", "0");
					FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, "0");
					ToastUtils.showToast(getActivity(), "未读提醒已清空");
				}
			}
		}, null, null, null).handle();
	}

	class AlertAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return alerts.size();
		}

		@Override
		public Object getItem(int position) {
			return alerts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (tvEmpty != null) {
				tvEmpty.setVisibility(alerts.isEmpty() && !loading ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moa_message_alert_adapter, parent, false);
			}
			MOAMessageInfoModel alert = alerts.get(position);
			((TextView) convertView.findViewById(R.id.tvAlertTitle)).setText(alert.Title);
			((TextView) convertView.findViewById(R.id.tvAlertContent)).setText(alert.Content);
			((TextView) convertView.findViewById(R.id.tvAlertInfo)).setText(
					(alert.SenderName == null ? "" : alert.SenderName + "  ") + (alert.GenerateDate == null ? "" : alert.GenerateDate));
			return convertView;
		}
	}
}
