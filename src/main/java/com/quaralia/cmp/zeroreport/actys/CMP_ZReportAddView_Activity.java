/*
 * Writes a new daily report, or edits an existing one. When a report extra is present, the id,
 * date, no-problem box and content come from it; otherwise a random rowGuid is made, so photos can
 * be uploaded against it before the report is saved. Photos come from the camera through
 * onActivityResult, or from the album, whose picks are read back in onRestart. Each photo goes to
 * upload, which sends it at once with rowGuid as its ClientGuid. onNBRight saves with
 * UpdateReportTask or InsertReportTask depending on whether report is set.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.request.InsertReportTask;
import com.quaralia.cmp.zeroreport.request.UpdateReportTask;
import com.quaralia.cmp.zeroreport.request.UploadAttachTask;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.PhotoSelector;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 填写日报（extra RecordData：日期）或修改日报（extra report）：内容或“无问题”，照片附件在选取后即上传到本日报
 * （ClientGuid 为日报的 RowGuid），保存时新增或更新。
 */
public class CMP_ZReportAddView_Activity extends MOABaseActivity implements View.OnClickListener,
		DialogInterface.OnClickListener, RefreshCallback {

	/**
	 * Request code for the camera, checked in onActivityResult.
	 */
	static final int REQUEST_CAMERA = 1;

	List<String> attachPaths = new ArrayList<String>();
	AttachmentAdapter attachAdapter;
	EditText contentEdit;
	CheckBox nullProblemCheck;
	/**
	 * Fixed for the whole life of the screen. The uploads and the save both use it, which ties the
	 * attachments to the report row.
	 */
	String rowGuid;
	String recordData;
	/**
	 * null when writing a new report. It decides the title, where the fields come from, and which
	 * save task runs.
	 */
	ZReport_UserView_Model report;
	PhotoSelector photoSelector = new PhotoSelector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_zreportaddview_activity);
		contentEdit = (EditText) findViewById(R.id.et_content);
		nullProblemCheck = (CheckBox) findViewById(R.id.cb_nullproblem);
		report = (ZReport_UserView_Model) getIntent().getSerializableExtra("report");
		if (report != null) {
			getNbBar().setNBTitle("修改日报");
			rowGuid = report.RowGuid;
			recordData = report.RecordData;
			// The content comes from a separate extra, because the report model has no content
			// field.
			contentEdit.setText(getIntent().getStringExtra("Content"));
			// Only "1" checks the box.
			nullProblemCheck.setChecked("1".equals(report.IsNullProblem));
		} else {
			getNbBar().setNBTitle("填写日报");
			// A new id made on the device, so the uploaded photos and the later insert share it.
			rowGuid = UUID.randomUUID().toString();
			recordData = getIntent().getStringExtra("RecordData");
		}
		((TextView) findViewById(R.id.tv_date)).setText(recordData);
		getNbBar().nbRightText.setText("保存");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_addphoto).setOnClickListener(this);
		attachAdapter = new AttachmentAdapter(this);
		((ListView) findViewById(R.id.lv_attach)).setAdapter(attachAdapter);
	}

	/** 添加照片：拍照或从相册选择 */
	@Override
	public void onClick(View v) {
		DialogUtil.showListDialog(this, "添加照片", true, new String[] { "拍照", "从相册选择" }, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 takes a photo. Any other item clears earlier picks and opens the album, so only
		// this visit's choices are uploaded.
		if (which == 0)
			photoSelector.openCamera(this, REQUEST_CAMERA);
		else {
			PhotoSelection.clearSelected();
			// The album's picks come back through PhotoSelection, read in onRestart, not through
			// onActivityResult.
			startActivity(new Intent(this, FrmPhotoAlbumActivity.class));
		}
	}

	/** 从相册选好（完成）回来：逐张上传 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return from another screen. The picks are cleared afterwards, so a later
		// restart does not upload them again.
		for (ImageItem item : PhotoSelection.selectedImages)
			upload(item.imagePath);
		PhotoSelection.clearSelected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a camera shot the user accepted is uploaded; a cancelled shot is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA)
			upload(photoSelector.getCameraPath());
	}

	void upload(String path) {
		// Skips an empty path, or a path that is not an existing file.
		if (path.length() == 0 || !new File(path).isFile())
			return;
		UploadAttachTask task = new UploadAttachTask();
		task.attachName = new File(path).getName();
		task.filePath = path;
		task.clientGuid = rowGuid;
		task.refreshHandler = new AttachUploadCallback(this);
		task.start();
	}

	/** 保存：内容与“无问题”至少填一项 */
	@Override
	public void onNBRight() {
		String content = contentEdit.getText().toString().trim();
		String isNullProblem = nullProblemCheck.isChecked() ? "1" : "0";
		// Saving needs text or the box. For example, empty text with the box checked saves with
		// IsNullProblem "1".
		if (content.length() == 0 && !nullProblemCheck.isChecked()) {
			ToastUtils.showToast(getContext(), "请填写日报内容，或选择无问题");
			return;
		}
		BaseTask task;
		if (report != null) {
			UpdateReportTask update = new UpdateReportTask();
			update.rowGuid = rowGuid;
			update.content = content;
			update.isNullProblem = isNullProblem;
			// The report's current status is sent back unchanged with the update.
			update.status = report.Status;
			task = update;
		} else {
			InsertReportTask insert = new InsertReportTask();
			insert.rowGuid = rowGuid;
			insert.recordData = recordData;
			insert.content = content;
			insert.isNullProblem = isNullProblem;
			task = insert;
		}
		// The screen itself handles the reply, in refresh.
		task.refreshHandler = this;
		showLoading();
		task.start();
	}

	/** 保存结果 */
	@Override
	public void refresh(Object result) {
		hideLoading();
		// Only null counts as failure. Any reply text is reported as saved and closes the screen.
		if (result == null) {
			ToastUtils.showWarningToast(getContext(), "保存失败");
		} else {
			ToastUtils.showToast(getContext(), "保存成功");
			finish();
		}
	}
}
