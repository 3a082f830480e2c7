/*
 * One activity class serves both the profile page and its edit screens; the mode is chosen by the
 * "type" extra. On the profile page, row taps call edit(), which starts this same class for
 * REQUEST_EDIT and passes the row's type and its current value. Photo rows go through an
 * ActionSheet, then PhotoPicker, then onActivityResult, which sends the picked image to
 * photoAction for cropping. Saving goes through onNBRight to photoAction. Results come back in
 * refresh, where the task id chooses between showing the detail, reloading the photo, or finishing
 * with RESULT_OK.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.crypto.DigestUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.PhotoAction;
import com.quaralia.mobileoa.action.PhotoPicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人信息。没有 type 时为个人信息页（moa_userset_layout）：头像（拍照或相册，裁剪后上传）、姓名、部门和联系方式，点一项进入修改。
 * type 为 mobile/office/home/email 时修改该联系方式（初值 value），为 password 时修改密码（moa_setuserinfo_layout），保存成功后以
 * RESULT_OK 返回。
 */
public class MOAUserInfoSetActivity extends MOABaseActivity implements View.OnClickListener, ActionSheetItemListener {
	/**
	 * Task ids that refresh compares against to decide how to handle each server result.
	 */
	static final int TASK_DETAIL = 1, TASK_CONTACT = 2, TASK_PASSWORD = 3, TASK_PHOTO = 4;
	/**
	 * Request codes checked in onActivityResult. REQUEST_EDIT is the code edit() uses to start
	 * this same class, so it cannot collide with 0, 1 or 11.
	 */
	static final int REQUEST_CAMERA = 0, REQUEST_ALBUM = 1, REQUEST_CROP = 11, REQUEST_EDIT = 1001;
	/**
	 * TYPES, FIELDS, NAMES, ROWS and VALUES are parallel arrays indexed the same way. For example,
	 * index 1 pairs the type "office" with the JSON field "TelephoneOffice", row llOffice and text
	 * view tvOffice.
	 */
	static final String[] TYPES = { "mobile", "office", "home", "email" };
	static final String[] FIELDS = { "Mobile", "TelephoneOffice", "TelephoneHome", "Email" };
	static final String[] NAMES = { "手机", "办公电话", "家庭电话", "电子邮件" };
	static final int[] ROWS = { R.id.llMobile, R.id.llOffice, R.id.llHome, R.id.llEmail };
	static final int[] VALUES = { R.id.tvMobile, R.id.tvOffice, R.id.tvHome, R.id.tvEmail };

	String type;
	/**
	 * Last values shown by showDetail, indexed like TYPES. Each starts as "" until the detail
	 * arrives, and each is handed to edit() as the initial text of the edit screen.
	 */
	final String[] values = { "", "", "", "" };
	PhotoAction photoAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null or empty type selects the profile page; any other value selects an edit screen.
		type = getIntent().getStringExtra("type");
		photoAction = new PhotoAction(this);
		if (TextUtils.isEmpty(type)) {
			getNbBar().setNBTitle("个人信息");
			setLayout(R.layout.moa_userset_layout);
			for (int id : ROWS) {
				findViewById(id).setOnClickListener(this);
			}
			findViewById(R.id.llPassword).setOnClickListener(this);
			findViewById(R.id.llUserPhoto).setOnClickListener(this);
			setText(R.id.tvUserName, AppConfigStore.getValue("MOAConfigKeys_DisplayName"));
			setText(R.id.tvUserOu, AppConfigStore.getValue("MOAConfigKeys_OUName"));
			showPhoto();
			// The same call is repeated in onActivityResult whenever an edit screen returns
			// RESULT_OK.
			photoAction.openCamera();
		} else {
			boolean password = "password".equals(type);
			// type must be "password" or one of TYPES. For any other value indexOf returns -1,
			// which is out of range for NAMES.
			getNbBar().setNBTitle(password ? "修改密码" : "修改" + NAMES[indexOf(type)]);
			setLayout(R.layout.moa_setuserinfo_layout);
			// Password mode shows only the three password fields; contact mode shows only etValue.
			findViewById(R.id.etValue).setVisibility(password ? View.GONE : View.VISIBLE);
			for (int id : new int[] { R.id.etOldPwd, R.id.etNewPwd, R.id.etConfirmPwd }) {
				findViewById(id).setVisibility(password ? View.VISIBLE : View.GONE);
			}
			// Fills etValue from the "value" extra. In password mode edit() passes "", and the
			// field is hidden anyway.
			setText(R.id.etValue, getIntent().getStringExtra("value"));
			getNbBar().nbRightText.setText("保存");
			getNbBar().nbRightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear search through TYPES. For example, "home" returns 2, and an unknown string or null
	 * returns -1.
	 */
	static int indexOf(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i;
			}
		}
		return -1;
	}

	void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/**
	 * Both the loading and the failure placeholder are img_man_head_bg. This is called again after
	 * a successful TASK_PHOTO result so the photo is requested afresh.
	 */
	void showPhoto() {
		ImageLoader.getInstance().displayImage(ActionRequester.getUserPhotoUrl(), (ImageView) findViewById(R.id.ivUserPhoto),
				ImageOptions.create(R.drawable.img_man_head_bg, R.drawable.img_man_head_bg, true, false));
	}

	@Override
	public void onNBRight() {
		// Checks run in this order: an empty old or new password is refused first, then a mismatch
		// with the confirmation field. Only when both pass does showLoading run and the request
		// start.
		if ("password".equals(type)) {
			String oldPwd = text(R.id.etOldPwd), newPwd = text(R.id.etNewPwd);
			if (oldPwd.length() == 0 || newPwd.length() == 0) {
				ToastUtils.showToast(this, "密码不能为空");
			} else if (!newPwd.equals(text(R.id.etConfirmPwd))) {
				ToastUtils.showToast(this, "两次输入的新密码不一致");
			} else {
				showLoading();
				photoAction.uploadSignature(newPwd, oldPwd);
			}
		} else {
			// The contact value is trimmed and may be empty; no validation happens before the
			// request.
			showLoading();
			photoAction.uploadFile(type, text(R.id.etValue).trim());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llUserPhoto) {
			ActionSheet sheet = new ActionSheet(this);
			// Item order matters: onItemClick treats index 0 as the camera and every other index
			// as the album.
			sheet.addItems("拍照", "从相册选择");
			sheet.setItemClickListener(this);
			sheet.show();
		} else if (v.getId() == R.id.llPassword) {
			edit("password", "");
		} else {
			// The row index picks the matching type and stored value. For example, tapping llHome
			// calls edit("home", values[2]).
			for (int i = 0; i < ROWS.length; i++) {
				if (v.getId() == ROWS[i]) {
					edit(TYPES[i], values[i]);
				}
			}
		}
	}

	void edit(String type, String value) {
		Intent intent = new Intent(this, MOAUserInfoSetActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * A fixed file name shared by onItemClick and onActivityResult. The crop step reads the same
	 * path that was passed to takePhoto, and each new photo reuses the file.
	 */
	static File cameraFile() {
		return new File(AppUtil.getStoragePath() + "/upload/temp.png");
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			PhotoPicker.takePhoto(this, cameraFile());
		} else {
			PhotoPicker.pickFromAlbum(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_EDIT) {
			photoAction.openCamera();
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera result is not read from data. The file handed to takePhoto is cropped
			// instead.
			photoAction.cropImage(cameraFile().getPath());
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			photoAction.cropImage(pathOf(data.getData()));
		} else if (requestCode == REQUEST_CROP && data != null) {
			photoAction.handleCameraResult(data);
		}
	}

	/**
	 * The file path of an album image: the MediaStore DATA column, or the Uri's own path.
	 */
	String pathOf(Uri uri) {
		// The Uri path is the fallback. It is kept when the query returns no cursor, no first row,
		// or a null DATA value.
		String path = uri.getPath();
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null) {
				path = c.getString(0);
			}
			// Closed only when a cursor was returned.
			c.close();
		}
		return path;
	}

	@Override
	public void refresh(final int taskId, final Object result) {
		// The loading indicator is hidden before the result is examined, whatever the task.
		hideLoading();
		new JsonResponseHandler(this, (JsonObject) result, new DealCallback() {
			@Override
			public void deal() {
				if (taskId == TASK_DETAIL) {
					// The detail task's user data sits under "UserArea"; showDetail ignores it
					// when that key is absent.
					showDetail(((JsonObject) result).getAsJsonObject("UserArea"));
				} else if (taskId == TASK_PHOTO) {
					ToastUtils.showToast(getContext(), "头像修改成功");
					showPhoto();
				} else {
					// TASK_CONTACT, TASK_PASSWORD and any other id end the edit screen here. The
					// RESULT_OK reaches the profile page as REQUEST_EDIT.
					if (taskId == TASK_PASSWORD) {
						// The auto login sends the stored digest, so it follows the new password.
						AppConfigStore.setConfigValue("MOAConfigKeys_Psw", DigestUtil.digest(text(R.id.etNewPwd)));
					}
					ToastUtils.showToast(getContext(), "修改成功");
					// setResult must come before finish for the caller to receive RESULT_OK.
					setResult(RESULT_OK);
					finish();
				}
			}
		}, null, null, null).handle();
	}

	/**
	 * Every missing or JSON-null field becomes "", so values never holds null. For example, a null
	 * "Email" shows an empty tvEmail, and the email edit screen opens with "".
	 */
	void showDetail(JsonObject user) {
		if (user == null) {
			return;
		}
		for (int i = 0; i < FIELDS.length; i++) {
			JsonElement e = user.get(FIELDS[i]);
			values[i] = e == null || e.isJsonNull() ? "" : e.getAsString();
			setText(VALUES[i], values[i]);
		}
		// DisplayName replaces the name taken from AppConfigStore only when the server sends a
		// non-null value.
		JsonElement name = user.get("DisplayName");
		if (name != null && !name.isJsonNull()) {
			setText(R.id.tvUserName, name.getAsString());
		}
	}
}
