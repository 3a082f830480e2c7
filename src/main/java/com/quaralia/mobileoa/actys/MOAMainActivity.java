/*
 * Hosts the main screen: a drawer layout with a left menu fragment, plus a circular progress ring
 * shown while the contact sync runs. onCreate checks the login and loads the current editor
 * setting. It then either starts a sync or starts the MQTT service at once; the sync is tracked by
 * a self-reposting handler that starts that service once the ring reaches 100. Chat broadcasts
 * arrive through receiveMessageAction, which may fetch offline messages, shows group notices and
 * refreshes the chat tab's unread badge. The default tab type from ServerConfig picks between the
 * built-in chat receiver (1) and the EaseIM client (2) in onCreate, onResume and onDestroy.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.easeim.EaseIMAction;
import com.quaralia.frame.action.ActivityStartup;
import com.quaralia.frame.action.AppStartup;
import com.quaralia.frame.common.CancelCallback;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ErrorCallback;
import com.quaralia.frame.common.FinishCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ButtonClickListener;
import com.quaralia.frame.core.controls.MessageDialog;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileim.action.MessageReceiver;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileim.task.OfflineMessageTask;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.utils.IMUserUtil;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.MOAUserInfoAction;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;
import com.quaralia.mobileoa.request.LoginTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.xiantao.task.MOAGetCurrentEditorTask;
import com.google.gson.JsonObject;

public class MOAMainActivity extends MOABaseActivity implements MessageReceiver {
	/**
	 * Static reference to the most recently created instance; it is set in onCreate and never
	 * cleared in this class.
	 */
	public static Activity activity;
	@InjectView(R.id.drawerLayout)
	DrawerLayout mDrawerLayout;
	private UIDataReceiver dataReceiver = null;

	@InjectView(R.id.circleProgressbar)
	CircleProgressbar circleProgressbar;
	@InjectView(R.id.circleProgressbarLayout)
	LinearLayout circleProgressbarLayout;
	/**
	 * Only stores the Percent extra, using 100 when the extra is absent; the handler below reads
	 * synPercent to advance the ring.
	 */
	BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			synPercent = intent.getIntExtra("Percent", 100);
		}
	};
	int synPercent;// 同步的进度百分比
	/**
	 * Message obj is the percent shown so far. Each run below 100 moves one step only if
	 * synPercent is ahead, then reposts itself after 30 ms. For example, with synPercent 3 and obj
	 * 0, successive runs show 0, 1 and 2, then keep reposting obj 3 until a broadcast raises
	 * synPercent. Once obj reaches 100, the ring is hidden and MQTT starts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int percent = (Integer) msg.obj;
			if (percent < 100) {
				// 进度条逐步追赶实际同步进度
				Message m = new Message();
				m.what = 0;
				m.obj = percent;
				if (synPercent > percent) {
					circleProgressbar.setPercent(percent);
					percent++;
					m.obj = percent;
				}
				handler.sendMessageDelayed(m, 30);
			} else {
				circleProgressbar.setVisibility(View.GONE);
				circleProgressbarLayout.setVisibility(View.GONE);
				ToastUtils.showToast(getActivity(), "同步成功");
				// 取通讯录同步成功启动mqtt 服务
				FrmMqttService.start(getContext());
			}
		}
	};
	private EaseIMAction easeIMAction;

	private void checkLogin() {
		LoginTask task = new LoginTask();
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(final Object o) {
				// On success the user info in the response is saved; on error a dialog shows the
				// message, and its confirm button sends the user to relogin.
				new JsonResponseHandler(getBaseActivity(), (JsonObject) o, new DealCallback() {

					@Override
					public void deal() {
						MOAUserInfoAction.saveUserInfo(o, null, null);
					}
				},
						new ErrorCallback() {

							@Override
							public void deal(String err) {
								MessageDialog dialog = new MessageDialog(getActivity());
								dialog.setTitle("提示");
								dialog.setConfirmButton("确定", new ButtonClickListener() {

									@Override
									public void onClick(Button btn) {
										ActionRequester.relogin(getActivity());
									}
								});
								dialog.setMessage(err);
								dialog.show();
							}
						}, new CancelCallback() {

							@Override
							public void deal() {

							}
						}, new FinishCallback() {

							@Override
							public void deal() {

							}
						}).handle();
			}
		};
		task.start();
	}

	private long exitTime = 0;

	/**
	 * Back presses more than 2000 ms apart only show a hint and reset the timer; a second press
	 * within 2000 ms finishes the activity. exitTime starts at 0, so the first press always shows
	 * the hint.
	 */
	public void ExitApp() {

		if ((System.currentTimeMillis() - exitTime) > 2000) {

			ToastUtils.showToast(this, "再按一次退出程序");

			exitTime = System.currentTimeMillis();

		} else {

			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApp();

		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setLayout(R.layout.frm_maincontentlayout);
		getNbBar().hide();
		// 锁定为关闭状态
		int drawLockMode1 = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
		// 右侧的侧边栏（抽屉）
		int gravity3 = Gravity.RIGHT;
		// Only the right drawer is locked closed; the left one is opened and closed by
		// displayLeftMenu and hideLeftMenu.
		mDrawerLayout.setDrawerLockMode(drawLockMode1, gravity3);
		getFragmentManager().beginTransaction().add(R.id.id_left_menu, new MOALeftMenuFragment()).commit();
		circleProgressbar.setNormalBorderColor(Color.LTGRAY);
		circleProgressbar.setFinishedBorderColor(Color.WHITE);
		// 注册广播
		IntentFilter filter = new IntentFilter("BroadCast_SynPercent_Action");
		// Registered before resetAndSync is called below, and unregistered in onDestroy.
		registerReceiver(synPercentReceiver, filter);
		circleProgressbar.setVisibility(View.GONE);
		circleProgressbarLayout.setVisibility(View.GONE);
		final OuUserSyncManager syncManager = new OuUserSyncManager(this);
		checkLogin();

		AppStartup.init();
		GetCurrentEditor();
		ActivityStartup.init(getActivity(), null);
		if (ServerConfig.getDefaultTabType() == 1) {
			dataReceiver = new UIDataReceiver();
			IMChatUtil.registerReceiver(dataReceiver, getContext());
		}
		// When checkNeedSync returns false, the ring is shown, resetAndSync runs, and a first
		// message with percent 0 starts the handler's polling loop. Otherwise MQTT starts straight
		// away, as the handler would do at 100.
		if (!syncManager.checkNeedSync()) {
			circleProgressbar.setVisibility(View.VISIBLE);
			circleProgressbarLayout.setVisibility(View.VISIBLE);
			syncManager.resetAndSync();
			// 监听同步进度
			Message msg1 = new Message();
			msg1.what = 0;
			msg1.obj = 0;
			handler.sendMessage(msg1);
		} else {
			FrmMqttService.start(getContext());
		}
		// 如果使用环信则初始化环信用户
		if (ServerConfig.getDefaultTabType() == 2) {
			easeIMAction = new EaseIMAction(activity);
			easeIMAction.init(savedInstanceState);
			easeIMAction.start();
		}
	}

	public void GetCurrentEditor() {
		MOAGetCurrentEditorTask task = new MOAGetCurrentEditorTask();
		task.refreshHandler = new RefreshCallback() {

			@Override
			public void refresh(final Object o) {
				new JsonResponseHandler(getBaseActivity(), (JsonObject) o, new DealCallback() {

					@Override
					public void deal() {
						// Reads UserArea.editor as a string and stores it in AppConfigStore under
						// MOAConfigKeys_Aditor; the error callback does nothing.
						JsonObject obj = (JsonObject) o;
						JsonObject obj2 = obj.get("UserArea").getAsJsonObject();
						String str = obj2.get("editor").getAsString();
						AppConfigStore.put("MOAConfigKeys_Aditor", str);
					}
				}, new ErrorCallback() {

					@Override
					public void deal(String err) {
					}
				}, new CancelCallback() {

					@Override
					public void deal() {

					}
				}, new FinishCallback() {

					@Override
					public void deal() {

					}
				}).handle();
			}
		};
		task.start();
	}

	public void displayLeftMenu() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	public void hideLeftMenu() {
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ServerConfig.getDefaultTabType() == 1) {
			// Refreshes the chat tab badge with the unread count from ChatDbHelper each time the
			// screen resumes.
			FrmMainTabbarFragment.mainTabbarFragment.changeTips(ServerConfig.findChatTabIndex(), "" + ChatDbHelper.getUnreadCount());
			AppVersionUtil.check("1", "0", getContext());
		} else
			if (ServerConfig.getDefaultTabType() == 2) {
				// easeIMAction is only created in onCreate under tab type 2, the same condition
				// checked here.
				easeIMAction.resume();
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending progress messages so the 30 ms loop stops once the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(synPercentReceiver);
		if (ServerConfig.getDefaultTabType() == 1) {
			if (dataReceiver != null) {
				IMChatUtil.unregisterReceiver(dataReceiver, getContext());
			}
		}
	}

	@Override
	public void receiveMessageAction(final Context context, Intent intent) {
		final int tabIndex = ServerConfig.findChatTabIndex();
		final String stringExtra = intent.getStringExtra("MQTTSTATE");
		// 离线消息提示
		if (stringExtra != null && stringExtra.equals("02")) {
			if ("05".equals(AppConfigStore.get("OFFMSG_STATE"))) {
				// 获取离线消息
				AppConfigStore.put("OFFMSG_STATE", "06");
				OfflineMessageTask msgTask = new OfflineMessageTask();
				msgTask.userGuid = IMUserUtil.getUserGuid();
				msgTask.refreshHandler = new RefreshCallback() {

					@Override
					public void refresh(Object o) {
						if ((boolean) o) {
							AppConfigStore.put("OFFMSG_STATE", "07");
							// 离线消息获取成功，刷新页面上的消息提示
							if (tabIndex >= 0) {
								((IMChatFragment) FrmMainTabbarFragment.tabModels[tabIndex].fragment).receiveMessageAction(stringExtra);
								FrmMainTabbarFragment.mainTabbarFragment.changeTips(tabIndex, "" + ChatDbHelper.getUnreadCount());
							}
						} else {
							AppConfigStore.put("OFFMSG_STATE", "05");
							ToastUtils.showToast(context, "离线消息获取失败");
						}
					}
				};
				msgTask.start();
			}
		}
		String notifiFlag = intent.getStringExtra("NOTIFI_REFLAG");
		String groupname = intent.getStringExtra("groupname");
		// 03 and 04 are group notices that carry the group name in the groupname extra.
		if ("03".equals(notifiFlag)) {
			ToastUtils.showToast(context, "群组" + groupname + "已被解散");
		} else if ("04".equals(notifiFlag)) {
			ToastUtils.showToast(context, "您已被移出群组" + groupname);
		}

		// Runs for every broadcast when a chat tab exists (index 0 or more), so the chat fragment
		// and badge refresh even when no offline fetch was started.
		if (tabIndex >= 0) {
			((IMChatFragment) FrmMainTabbarFragment.tabModels[tabIndex].fragment).receiveMessageAction(stringExtra);
			FrmMainTabbarFragment.mainTabbarFragment.changeTips(tabIndex, "" + ChatDbHelper.getUnreadCount());
		}
	}
}
