/*
 * Shows the home screen of app modules as a grid and launches the module a user taps. The grid's
 * list comes from AppConfigStore; a config load task is started at creation, and refresh with
 * method 1 reloads the list when given true. Tapping a tile either opens an activity named in the
 * module's config, opens an installed external app, or offers to download it. onResume resets the
 * navigation bar and requests to-do counts through a MessageAction. The two replies for codes
 * 196608 and 196609 arrive in refresh, which updates badges or system alerts.
 */
package com.quaralia.mobileoa.frgs;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quaralia.frame.common.CancelCallback;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.FinishCallback;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.download.AppDownloadTask;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.AppConfigStore;
import com.quaralia.mobileoa.action.MessageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAScheduleEditActivity;
import com.quaralia.mobileoa.adapter.AppGridAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.request.AppConfigLoadTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.webloader.BaseWebLoader;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/*
 * 主页面主布局;
 */
public class FrmMainAppFragment extends MOABaseFragment implements AdapterView.OnItemClickListener, NbBarListener {
	/**
	 * Grid of module tiles, bound to adapter in onActivityCreated.
	 */
	private GridView gv;
	AppGridAdapter adapter;
	private ImageLoader imageLoader;
	MessageAction notificationAction;
	/**
	 * False until the first onResume runs; it lets onResume skip reloading the list on that first
	 * pass, since onActivityCreated has just loaded it.
	 */
	private boolean firstEnter;//首次进入

	/**
	 * Request code 1 matches the branch in refresh that reloads adapter.apps from AppConfigStore.
	 */
	public void loadAppConfig() {
		AppConfigLoadTask loadTask = new AppConfigLoadTask(1, this);
		loadTask.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		setLayout(R.layout.frm_mainlayout);

		// 根据配置文件动态显示操作块。
		loadAppConfig();
		gv = (GridView) findViewById(R.id.gv);
		// Fills the grid at once with the configs already stored, so tiles show before the load
		// task reports back.
		adapter = new AppGridAdapter(AppConfigStore.getAppConfigs(getContext()), getContext());
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

        // With tab type 1 the chat tab badge gets the unread count from ChatDbHelper; this relies
        // on FrmMainTabbarFragment.onCreateView having set its static mainTabbarFragment first.
        if (ServerConfig.getDefaultTabType() == 1){
			FrmMainTabbarFragment.mainTabbarFragment.changeTips(ServerConfig.findChatTabIndex(), ChatDbHelper.getUnreadCount() + "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// 设置app模块的跳转方式;
		try {
			// Type "1" and "2" open an activity in this app by class name, type "3" opens an
			// external app, and other types do nothing.
			MOAAppConfigModel appModel = adapter.apps.get(position);
			if (appModel.type.equals("1") || appModel.type.equals("2")) {
				// A blank className means the tile has no target, so no intent is built.
				if (appModel.className.trim().length() != 0) {
					// OA的模块跳转逻辑
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(appModel.params)) {
						// params holds a JSON object; each key becomes an intent extra whose value
						// is the string form of its JSON value.
						JSONObject jsonObject = new JSONObject(appModel.params);
						Iterator iterator =jsonObject.keys();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String value = jsonObject.get(key).toString();
							// 针对网站地址的传参
							if (BaseWebLoader.class.getName().equals(
									appModel.className.trim()) && key.equals("PAGE_URL")) {
								// For the web loader's PAGE_URL, user identity is appended as
								// URL-encoded query parameters. The separator depends on whether a
								// query already exists: "/page" becomes "/page?UserGuid=…", and
								// "/page?id=3" becomes "/page?id=3&UserGuid=…". UserName and
								// LoginID then always follow with "&".
								value += (value.contains("?") ? "&" : "?") + "UserGuid="
										+ URLEncoder.encode(String.valueOf(ServerConfig.getUserGuid()), "UTF-8");
								value += "&UserName="
										+ URLEncoder.encode(String.valueOf(ServerConfig.getDisplayName()), "UTF-8");
								value += "&LoginID="
										+ URLEncoder.encode(String.valueOf(ServerConfig.getLoginId()), "UTF-8");
							}
							intent.putExtra(key, value);
						}
					}
					// 创建指定类的入口
					Class<?> cls = Class.forName(appModel.className);
					// 跳转界面入口类+目的类
					intent.setClass(getActivity(), cls);
					// Every module gets its display name as the title, which overwrites any
					// "viewtitle" key set from params.
					intent.putExtra("viewtitle", appModel.moduleName);
					getActivity().startActivity(intent);
				}
			} else if (appModel.type.equals("3")) { // 跳转第三方APP
				// Launches the exact component packageName/className when the package is
				// installed, and otherwise asks whether to download it.
				if (AppVersionUtil.isAppInstalled(getActivity(),
						appModel.packageName)) {// 跳转已存在包名
					ComponentName componentName = new ComponentName(
							appModel.packageName, appModel.className);
					Intent intent = new Intent();
					intent.setComponent(componentName);
					// Needed because the component belongs to another app's task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					// 下载相关APP
					final String appUrl = appModel.appUrl;
					DialogUtil.showConfirmDialog(getActivity(), "下载应用", "是否下载"
							+ appUrl + "?", true, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//从ServerConfig.getModuleUpdateUrl()获取下载地址;
							String verUrl = ServerConfig.getModuleUpdateUrl();
							// The download URL is built by replacing "androidphone.xml" in the
							// module update URL with "app/" plus appUrl. The file is saved under
							// the app storage path in "apps/" with the same name.
							final String appDownPath = verUrl
									.replace("androidphone.xml", "app/" + appUrl);
							AppDownloadTask downloadTask = new AppDownloadTask(
									getActivity(), appDownPath,
									AppUtil.getStoragePath() + "/apps/" + appUrl);
							downloadTask.start();
						}
					}, null);
				}
			}
		} catch (Exception e) {
			// Any failure in the tap handler, such as bad JSON or an unknown class, is only
			// printed.
			e.printStackTrace();
		}
	}
	@Override
	public void onNBBack() {
		// The left menu opens only when this fragment is hosted by MOAMainActivity.
		if (getActivity() instanceof MOAMainActivity) {
			((MOAMainActivity) getActivity()).displayLeftMenu();
		}
	}

	@Override
	public void onNBRight() {
		// popupWindow is created on the first tap and then reused, so later taps only toggle it.
		if (popupWindow == null) {
			String[] text = new String[]{"写邮件","创建日程"};
			int[] image = new int[]{R.drawable.moa_email_add_btn, R.drawable.moa_add_schedule_btn};
			popupWindow = new GridPopupWindow(getActivity(), getNbBar().nbRight, text, image, new IconClickListener() {
				@Override
				public void iconClick(int index) {
					Intent intent = new Intent();
					// Index 0 opens the mail editor and index 1 the schedule editor, matching the
					// order of the text and image arrays.
					switch (index) {
						case 0:
							intent.setClass(getContext(), MOAMailEditActivity.class);
							intent.putExtra("viewtitle", "写邮件");
							startActivity(intent);
							break;
						case 1:
							intent.setClass(getContext(), MOAScheduleEditActivity.class);
							intent.putExtra("viewtitle", "添加日程");
							startActivity(intent);
							break;
						default:

					}
				}
			});
			popupWindow.setColumns(2);
		}
		popupWindow.toggle();
	}
	@Override
	public void onResume() {
		super.onResume();
		//需要在onResume中执行的操作;
		getNbBar().setNBTitle(getString(R.string.app_name));
		getNbBar().nbBack.setVisibility(View.GONE);
		//设置右侧按钮;
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		//设置头像
		FrameLayout headLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.frm_nav_photo, null);
		// Tapping the avatar does what the back action does: it opens the left menu.
		RoundedImageView iconPhont = (RoundedImageView) headLayout
				.findViewById(R.id.icoPhoto);
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNBBack();
			}
		});
		imageLoader.displayImage(
				ActionRequester.getUserPhotoUrl(), iconPhont,
				ImageOptions.getOptions(R.drawable.img_man_head_bg));
		// Cleared first, so repeated resumes do not stack avatar views.
		getNbBar().navLeftCustom.removeAllViews();
		getNbBar().navLeftCustom.addView(headLayout);
		getNbBar().navLeftCustom.setVisibility(View.VISIBLE);


		//获取数据;
		if (firstEnter) {
			// Runs on the second and later resumes, picking up configs stored while the fragment
			// was away.
			adapter.apps = AppConfigStore.getAppConfigs(getContext());
			adapter.notifyDataSetChanged();
		}
		firstEnter = true;
		// A new MessageAction is made on each resume; its replies come back through refresh with
		// codes 196608 and 196609.
		notificationAction = new MessageAction(this);
		notificationAction.refreshTodoCount();
	}

	@Override
	public void refresh(int _method, Object _obj) {
		if (_method == 1) {
			// Method 1 carries a Boolean; the list is re-read from AppConfigStore only when it is
			// true.
			boolean updated = (boolean) _obj;
			if (updated) {
				adapter.apps = AppConfigStore.getAppConfigs(getContext());
				adapter.notifyDataSetChanged();
			}
		} else if (_method == 196608) {
			// JsonResponseHandler takes the response plus success, cancel and finish callbacks. On
			// success, badge counts are updated and the grid redrawn so tiles show them.
			new JsonResponseHandler((BaseActivity) getActivity(), (JsonObject) _obj, new DealCallback(){
				@Override
				public void deal() {
					notificationAction.updateBadgeCounts((JsonObject)_obj);
					adapter.notifyDataSetChanged();
				}
			}, null, new CancelCallback() {
				@Override
				public void deal() {
					ToastUtils.showToast(getContext(), "网络请求超时");
				}
			}, new FinishCallback() {
				@Override
				public void deal() {
					ToastUtils.showToast(getContext(), "服务器请求失败");
				}
			}).handle();
		} else if (_method == 196609) {
			// Same handling as above, but success only updates the system alert; the grid is not
			// redrawn.
			new JsonResponseHandler((BaseActivity) getActivity(), (JsonObject) _obj, new DealCallback(){
				@Override
				public void deal() {
					notificationAction.updateSystemAlert((JsonObject)_obj);
				}
			}, null, new CancelCallback() {
				@Override
				public void deal() {
					ToastUtils.showToast(getContext(), "网络请求超时");
				}
			}, new FinishCallback() {
				@Override
				public void deal() {
					ToastUtils.showToast(getContext(), "服务器请求失败");
				}
			}).handle();
		}
	}
}
