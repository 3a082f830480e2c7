/*
 * Login screen that checks credentials, stores the user and opens the main screen. login validates
 * the inputs, connects messaging, shows loading and starts LoginTask. Its LoginRefresh callback
 * hides loading and, on a successful response, saves the user info, then either prompts a password
 * reset or fetches permissions and moves on. Other handlers show the user's photo when the
 * password field gains focus, show the device id on a photo tap, and clear the password when the
 * settings screen returns.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.mqtt.MqttConnection;
import com.quaralia.frame.common.CancelCallback;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.FinishCallback;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ButtonClickListener;
import com.quaralia.frame.core.controls.MessageDialog;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.common.PatternLockManager;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.manager.ImManager;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.InitPageAction;
import com.quaralia.mobileoa.action.MOAUserInfoAction;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.request.LoginTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.xiantao.task.XT_GetQuanXian_Task;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MOALoginActivity extends MOABaseActivity {

	/**
	 * Static callback that holds the activity explicitly. It reads the typed login id and password
	 * again when the response arrives, so those fields must still hold what was sent.
	 */
	static class LoginRefresh implements RefreshCallback {

		private final MOALoginActivity activity;

		LoginRefresh(MOALoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void refresh(final Object param) {
			activity.hideLoading();
			JsonObject jo = (JsonObject) param;
			new JsonResponseHandler(activity.getBaseActivity(),
					jo,
					new DealCallback() {
						@Override
						public void deal() {
							// The login id is trimmed and lower-cased as in checkLogin, so the
							// stored id matches the one sent.
							MOAUserInfoAction.saveUserInfo(
									param,
									activity.etLoginId.getText().toString()
											.trim().toLowerCase(),
									activity.etPassword.getText().toString());

							// Weak password: ask the user to reset it
							if ("11111".equals(activity.etPassword.getText()
									.toString())) {
								// In this branch the user stays on this screen. Confirm opens the
								// password setter with request 1001, whose return clears the
								// password field; cancel only closes the dialog.
								AppConfigStore
										.put("MOAConfigKeys_ISLogin",
												"0");

								MessageDialog dialog = new MessageDialog(
										activity.getActivity());
								dialog.setTitle("提示");
								dialog.setMessage("密码过于简单，是否要重置密码");
								dialog.setConfirmButton("确定",
										new ButtonClickListener() {
											@Override
											public void onClick(Button button) {
												activity.startSetActivity(
														"password", "");
											}
										});
								dialog.setCancelButton("取消",
										new ButtonClickListener() {
											@Override
											public void onClick(Button button) {

											}
										});
								dialog.show();
							} else {
								activity.getQuanxian();
								// The permission request runs on its own and writes its result to
								// AppConfigStore while this screen finishes and the main screen
								// opens.
								Intent intent = new Intent(activity
										.getContext(), MOAMainActivity.class);
								activity.startActivity(intent);
								activity.finish();
								PatternLockManager.markUnlocked();
								AppVersionUtil
										.recordLogin(activity.getContext());
							}

						}
					}, null, new CancelCallback() {
						// Timeout and request failure each run a callback that only shows a toast;
						// loading was already hidden at the top of refresh.
						@Override
						public void deal() {
							ToastUtils.showToast(activity.getContext(),
									"网络请求超时");
						}
					}, new FinishCallback() {
						@Override
						public void deal() {
							ToastUtils.showToast(activity.getContext(),
									"服务器请求失败");
						}
					}).handle();
		}
	}

	@SuppressWarnings("unused")
	@InjectView(R.id.etLoginId)
	EditText etLoginId;

	@InjectView(R.id.etPsw)
	EditText etPassword;

	@SuppressWarnings("unused")
	@InjectView(R.id.headImageView)
	RoundedImageView headImageView;

	@InjectView(R.id.ivSetPlatform)
	ImageView ivSetPlatform;

	/**
	 * Set in onCreate before displayPhoto is first called.
	 */
	ImageLoader imageLoader;

	final void startSetActivity(String type, String value) {
		Intent intent = new Intent(getActivity(), MOAUserInfoSetActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		startActivityForResult(intent, 1001);
	}

	void checkLogin() {
		LoginTask loginTask = new LoginTask();
		// Lower-cased and trimmed, so "  Admin " is sent as "admin"; the password is sent as
		// typed.
		loginTask.loginId = etLoginId.getText().toString().trim().toLowerCase();
		loginTask.password = etPassword.getText().toString();
		loginTask.refreshHandler = new LoginRefresh(this);
		loginTask.start();
	}

	@SuppressWarnings("unused")
	public void displayPhoto(String userGuid) {
		// A null or empty guid skips loading and leaves whatever image the view already shows.
		if (!TextUtils.isEmpty(userGuid)) {
			imageLoader.displayImage(ActionRequester.getPhotoUrl(userGuid), headImageView,
					ImageOptions.create(
							R.drawable.img_man_head_bg,
							R.drawable.img_man_head_bg, false, true));
		}
	}

	public void displaySetIcon() {
		boolean show = ServerConfig.isPlatformEnabled();
		if (show) {
			ivSetPlatform.setVisibility(View.VISIBLE);
		} else
			ivSetPlatform.setVisibility(View.GONE);
	}

	public void getQuanxian() {
		XT_GetQuanXian_Task xt_GetQuanXian_Task = new XT_GetQuanXian_Task();
		xt_GetQuanXian_Task.UserGuid = ServerConfig.getUserGuid();
		xt_GetQuanXian_Task.refreshHandler = new RefreshCallback() {
			@Override
			public void refresh(Object obj) {
				// Stores, as a string, the "count" of the first DBList entry under "is_zxld" (the 专线登记 mode), and
				// only when the response is OK.
				if (ActionRequester.isResponseOk(obj, true, getActivity())) {
					AppConfigStore
							.put("is_zxld",
									((JsonObject) obj)
											.getAsJsonObject("UserArea")
											.getAsJsonArray("DBList").get(0)
											.getAsJsonObject()
											.getAsJsonObject("DBInfo")
											.get("count").getAsString());
				}
			}
		};
		xt_GetQuanXian_Task.start();
	}

	@OnClick(R.id.ivSetPlatform)
	public void go2platformSet() {
		startActivity(new Intent(this, MOASetPlatform.class));
	}

	public void loadIntroPage() {
		if (InitPageAction.isIntroNeeded()) {
			InitPageAction.showIntroPage(getActivity());
			InitPageAction.markIntroShown();
		}
	}

	@OnClick(R.id.btLogin)
	public void login() {
		// Only fields with no characters at all are rejected; trimming happens later in
		// checkLogin.
		if (TextUtils.isEmpty(etLoginId.getText())
				|| TextUtils.isEmpty(etPassword.getText())) {
			ToastUtils.showToast(getContext(), "请输入用户名和密码");
			return;
		}
		// Messaging connects before the login request, and the IM manager connects only when the
		// default tab type is 1.
		MqttConnection.connect();
		if (ServerConfig.getDefaultTabType() == 1) {
			ImManager.getInstance().connect();
		}
		showLoading();
		checkLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 is the password setter opened after the weak-password prompt; the password
		// field is emptied whatever the result code.
		if (requestCode == 1001) {
			etPassword.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_login);
		// The intro shows only when InitPageAction reports it is needed, and it is marked shown
		// right after.
		loadIntroPage();
		imageLoader = ImageLoader.getInstance();
		getNbBar().hide();
		displaySetIcon();
		// Shows the photo for the guid stored under the login-page key as soon as the screen
		// opens.
		String guid = AppConfigStore
				.get("MOAConfigKeys_LoginPageUserGuid");
		displayPhoto(guid);
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the password field gains focus, the photo is looked up from the typed login
				// id, trimmed but not lower-cased.
				if (hasFocus) {
					{
						OuUserSyncManager ouUserSyncManager = new OuUserSyncManager(
								MOALoginActivity.this);
						String guid = ouUserSyncManager.getUserGuidByLogin(etLoginId
								.getText().toString().trim());
						displayPhoto(guid);
					}
				}
			}
		});
		etPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Any editor action, whatever its actionId, triggers login and is reported
						// as handled.
						login();
						return true;
					}
				});

		headImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the photo shows the device id, and the copy button puts the same id on
				// the clipboard as plain text.
				new AlertDialog.Builder(getActivity())
						.setTitle("设备ID信息")
						.setMessage(
								AppVersionUtil
										.getDeviceId(getApplication()))
						.setPositiveButton("复制",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setPrimaryClip(ClipData
												.newPlainText(
														"text",
														AppVersionUtil
																.getDeviceId(getApplication())));
										ToastUtils.showToast(getActivity(), "复制成功");
									}
								}).create().show();
			}
		});
	}

}
