/*
 * Lists downloaded attachments for the type passed in the "type" extra, filters them by category
 * tabs, and lets the user open, delete, rename or clear them. AttachDownloadAction supplies each
 * list. Every reload after startup passes through quitPdfAndAip, which refills copydata without
 * the Detail AIP/PDF entries and notifies the adapter. The adapter reads copydata by position. A
 * tab click sets currentFileType, which later reloads reuse, and slides the line underline under
 * that tab. A row's action button stores its item in selectDownladModel before showing the action
 * sheet that onItemClick(int) handles.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.AttachDownloadAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MOADownloadAttachListActivity extends MOABaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener, ActionSheetItemListener
{
	@InjectView(R.id.moa_attach_manager_listview)
	ListView listView;

	@InjectView(R.id.moa_attach_manager_list_all)
	LinearLayout allLayout;
	@InjectView(R.id.moa_attach_manager_list_doc)
	LinearLayout docLayout;
	@InjectView(R.id.moa_attach_manager_list_photo)
	LinearLayout photoLayout;
	@InjectView(R.id.moa_attach_manager_list_music)
	LinearLayout musicLayout;
	@InjectView(R.id.moa_attach_manager_list_video)
	LinearLayout videoLayout;
	@InjectView(R.id.moa_attach_manager_list_other)
	LinearLayout otherLayout;
    
	@InjectView(R.id.moa_attach_manager_finish_line_all) LinearLayout line;
    @InjectView(R.id.moa_attach_manager_finish_line_doc) LinearLayout docLine;
    @InjectView(R.id.moa_attach_manager_finish_line_photo) LinearLayout photoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_music) LinearLayout musicLine;
    @InjectView(R.id.moa_attach_manager_finish_line_video) LinearLayout videoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_other) LinearLayout otherLine;
	
	/**
	 * Raw result of the last query, Detail entries included; only copydata is shown.
	 */
	ArrayList<AttachFileInfo> data;
	/**
	 * The list that the adapter and both onItemClick methods index into. It is assigned only in
	 * initData and then cleared and refilled in place, so the adapter keeps reading the same
	 * instance.
	 */
	ArrayList<AttachFileInfo> copydata;
	AttacthDownloadAdapter adapter;
	/**
	 * An empty string stands for the all tab. Reloads after delete, rename or clear compare
	 * against it to choose getAttachList or getAttachListByFileType.
	 */
	String currentFileType;
	String currentType;
	/**
	 * Set by a row's action button just before the sheet opens. The delete, open and rename
	 * choices act on it.
	 */
	AttachFileInfo selectDownladModel;
	AttachDownloadAction downLoadAction;
	
	
	/**
	 * Registering the click listeners needs the views that setLayout binds, and initData needs
	 * downLoadAction, so this order has to be kept.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attach_manager_list);
		setTheme(R.style.ActionSheetStyleIOS7);
		
		allLayout.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		
		// currentType scopes every query in this class.
		currentType = getIntent().getStringExtra("type");
		currentFileType = "";
		
		downLoadAction = new AttachDownloadAction(this);
		
		initViews();
		initData();
	}
	
	
	void initViews()
	{
		listView.setOnItemClickListener(this);
	}
	
	
	/**
	 * The adapter is built before copydata is filled. No notify is needed here because setAdapter
	 * at the end makes the list read copydata for the first time.
	 */
	void initData()
	{
		//获取数据
		copydata = new ArrayList<AttachFileInfo>();
		adapter = new AttacthDownloadAdapter(this);
		copydata.clear();
		data = downLoadAction.getAttachList(currentType);
		// For example, a name such as Report_Detail_PDFDownloadUrl.pdf is skipped, while
		// Report.pdf is kept.
		for(AttachFileInfo model : data)
		{
			// 不显示详细的AIP或PDF
			if(!model.fileName.contains("Detail_AIPDownloadUrl") && !model.fileName.contains("Detail_PDFDownloadUrl")){
				copydata.add(model);
			}
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the six bound tab layouts, the only views that were
		// given this listener.
		if(v == allLayout){
			currentFileType = "";
			data = downLoadAction.getAttachList(currentType);
			quitPdfAndAip(data);
			startAnimToLayout(line);
			return;
		}else if(v == docLayout){
			currentFileType = "FILE_TYPE_OFFICE";
			data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
			quitPdfAndAip(data);
			startAnimToLayout(docLine);
			return;
		}else if(v == photoLayout){
			currentFileType = "FILE_TYPE_PHOTO";
			startAnimToLayout(photoLine);
		}else if(v == musicLayout){
			currentFileType = "FILE_TYPE_MUSIC";
			startAnimToLayout(musicLine);
		}else if(v == videoLayout){
			currentFileType = "FILE_TYPE_VIDEO";
			startAnimToLayout(videoLine);
		}else if(v == otherLayout){
			currentFileType = "FILE_TYPE_OTHER";
			data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
			quitPdfAndAip(data);
			startAnimToLayout(otherLine);
			// Returning here keeps the list that quitPdfAndAip just built. The photo, music and
			// video branches continue to the query below, which rebuilds copydata the same way.
			return;
		}
		
		// Loads the chosen type and rebuilds copydata in place without the Detail entries, then
		// notifies the adapter.
		data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
		quitPdfAndAip(data);
	}


	/**
	 * position indexes copydata, which matches the count getCount reported. With no "from" extra
	 * the file is opened here. Otherwise its localPath goes back to the caller with result code -1
	 * (RESULT_OK) and the activity finishes.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		AttachFileInfo model = copydata.get(position);
		if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
			FileSizeFormatter.openFile(this, new File(model.localPath));
		} else {
			Intent intent = new Intent(this,MOADownloadAttachManagerActivity.class);
			intent.putExtra("localPath", model.localPath);
			setResult(-1,intent);
			finish();
		}
	}


	/**
	 * index follows the order of the titles array built in the adapter: 0 delete, 1 open, 2
	 * rename, 3 clear list. Any other index does nothing.
	 */
	@Override
	public void onItemClick(int index) {
		
		if(index == 0){
			// Removes the stored record first, then the file if it exists. The current tab is
			// reloaded whether or not a file was found.
			downLoadAction.delete(selectDownladModel.id);
			File file = new File(selectDownladModel.localPath);
			if(file.exists()){
				file.delete();
			}
			
			if("".equals(currentFileType)){
				data = downLoadAction.getAttachList(currentType);
				quitPdfAndAip(data);
			}else {
				data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
				quitPdfAndAip(data);
			}
		}else if(index == 1){
			FileSizeFormatter.openFile(this, new File(selectDownladModel.localPath));
		}else if(index == 2){
			final EditText et = new EditText(this);
			// 设置输入框长度
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et.setLayoutParams(layoutParams);
			et.setText(selectDownladModel.fileName);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("请输入新的文件名");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}

			});

			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("morgan", "name="+et.getText());
					File file = new File(selectDownladModel.localPath);
					// The new path joins folderPath with the typed name, so folder /sdcard/att and
					// name a.doc give /sdcard/att/a.doc. The record's localPath and name change
					// only when the filesystem rename succeeds.
					String newFilePath = selectDownladModel.folderPath + "/" + et.getText();
					Log.i("morgan", "newFilePath="+newFilePath);
					if(file.renameTo(new File(newFilePath))){
						Log.i("morgan", "reName success");
						selectDownladModel.localPath = newFilePath;
						downLoadAction.rename(et.getText().toString(), selectDownladModel);
						
						if("".equals(currentFileType)){
							data = downLoadAction.getAttachList(currentType);
							quitPdfAndAip(data);
						}else {
							data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
							quitPdfAndAip(data);
						}
					}else {
						Log.i("morgan", "reName unsuccess");
					}
					
				}
			});
			builder.setView(et);
			builder.show();
			
		}else if(index == 3){
			// Deletes only what copydata holds, meaning the current tab's visible items. Detail
			// entries filtered out of copydata and items in other categories stay.
			for(AttachFileInfo temp : copydata){
				downLoadAction.delete(temp.id);
				File file = new File(temp.localPath);
				if(file.exists()){
					file.delete();
				}
			}
			
			if("".equals(currentFileType)){
				data = downLoadAction.getAttachList(currentType);
				quitPdfAndAip(data);
			}else {
				data = downLoadAction.getAttachListByFileType(currentType, currentFileType);
				quitPdfAndAip(data);
			}
		}
	}
	
	/**
	 * Clears copydata and refills it from data, dropping any name that contains either Detail
	 * marker, then notifies the adapter.
	 */
	public void  quitPdfAndAip(ArrayList<AttachFileInfo> data){
		copydata.clear();
		for(AttachFileInfo model : data)
		{
			// 不显示详细的AIP或PDF
			if(!model.fileName.contains("Detail_AIPDownloadUrl") && !model.fileName.contains("Detail_PDFDownloadUrl")){
				copydata.add(model);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only line is animated, over 200 ms. Choosing line itself sends it back to translationX 0.
	 * Otherwise it moves toward the chosen underline's x. The start value is line.getX(), which is
	 * line's left edge plus its current translation. So with a left edge of 0, moving from x 100
	 * to a tab at x 300 animates translationX from 100 to 300.
	 */
	void startAnimToLayout(LinearLayout startLayout) {
		if (line == startLayout) {
			ObjectAnimator oa1 = ObjectAnimator.ofFloat(line, "translationX", line.getX(), 0);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.playTogether(oa1);
			set.start();
		} else {
			ObjectAnimator oa1 = ObjectAnimator.ofFloat(line, "translationX", line.getX(), startLayout.getX());
			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.playTogether(oa1);
			set.start();
		}
	}

	/**
	 * A static class that holds an explicit activity reference. It reads copydata at call time, so
	 * once notified, its count and rows follow each refill done in place.
	 */
	public static class AttacthDownloadAdapter extends BaseAdapter
	{
		final MOADownloadAttachListActivity activity;

		public AttacthDownloadAdapter(MOADownloadAttachListActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {

			return  activity.copydata.size();
		}

		/**
		 * Returns the position itself; row data comes from copydata instead.
		 */
		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}


		/**
		 * When a recycled convertView is passed in, its holder is reused, so every row field below
		 * is set again on each call. The op button gets a fresh listener, and its tag is the row's
		 * item, which that listener reads back.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			AttacthDownloadAdapter.DownloadViewHodler hodler;
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.moa_download_adapter, null);
				hodler = new AttacthDownloadAdapter.DownloadViewHodler();
				hodler.fileTypeIcon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
				hodler.titleTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_filename);
				hodler.sizeTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_size);
				hodler.opBtn = (ImageView) convertView.findViewById(R.id.moa_download_adapter_status_icon);
				convertView.setTag(hodler);
			} else
			{
				hodler = (AttacthDownloadAdapter.DownloadViewHodler) convertView.getTag();
			}

			AttachFileInfo model = activity.copydata.get(position);
			hodler.titleTv.setText(model.fileName);
			hodler.sizeTv.setText(FileSizeFormatter.formatSize(model.size));

			hodler.opBtn.setImageResource(R.drawable.moa_updown_choose_btn);
			hodler.opBtn.setTag(model);
			hodler.opBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.selectDownladModel = (AttachFileInfo) v.getTag();
					String[] titles = new String[]{"删除","打开","重命名","清空列表"};
					ActionSheet actionSheet = new ActionSheet(activity.getActivity());
					actionSheet.setCancelButtonTitle("取消");
					actionSheet.addItems(titles);
					actionSheet.setItemClickListener(activity);
					actionSheet.setCancelableOnTouchOutside(true);
					actionSheet.show();
				}
			});

			// The extension is the text after the last dot, so report.final.docx gives docx. With
			// no dot, lastIndexOf returns -1 and the whole name is used.
			String fileType = model.fileName.substring(model.fileName.lastIndexOf(".") + 1);

			// When no asset matches the extension, open throws. The trace is printed and the row's
			// icon is cleared.
			InputStream iconStream = null;
			try {
				iconStream = activity.getResources().getAssets().open("imgRes/attachicon/ico_" + fileType + "_large@2x.png");
				Bitmap bitmap = BitmapFactory.decodeStream(iconStream);
				hodler.fileTypeIcon.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
				hodler.fileTypeIcon.setImageDrawable(null);
			} finally {
				if (iconStream != null) {
					try {
						iconStream.close();
					} catch (IOException ignored) {
					}
				}
			}
			return convertView;
		}


		/**
		 * Holds the four row views in the convertView tag, so findViewById runs only when a row is
		 * inflated.
		 */
		static class DownloadViewHodler
		{
			ImageView fileTypeIcon;
			TextView titleTv;
			TextView sizeTv;
			ImageView opBtn;
		}
	}
}
