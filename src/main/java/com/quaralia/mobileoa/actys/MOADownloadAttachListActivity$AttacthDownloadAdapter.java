package com.quaralia.mobileoa.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Renders activity.copydata. getCount and getView read the field on every call, so refilling or
 * replacing it and then notifying updates the rows.
 */
public class MOADownloadAttachListActivity$AttacthDownloadAdapter extends BaseAdapter
{
	final MOADownloadAttachListActivity activity;

	public MOADownloadAttachListActivity$AttacthDownloadAdapter(MOADownloadAttachListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return  activity.copydata.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the model. Callers fetch the model from copydata themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		MOADownloadAttachListActivity$AttacthDownloadAdapter$DownloadViewHodler hodler;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.moa_download_adapter, null);
			hodler = new MOADownloadAttachListActivity$AttacthDownloadAdapter$DownloadViewHodler();
			hodler.fileTypeIcon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
			hodler.titleTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_filename);
			hodler.sizeTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_size);
			hodler.opBtn = (ImageView) convertView.findViewById(R.id.moa_download_adapter_status_icon);
			convertView.setTag(hodler);
		} else
		{
			hodler = (MOADownloadAttachListActivity$AttacthDownloadAdapter$DownloadViewHodler) convertView.getTag();
		}
		
		AttachFileInfo model = activity.copydata.get(position);
		hodler.titleTv.setText(model.fileName);
		hodler.sizeTv.setText(FileSizeFormatter.formatSize(model.size));

		hodler.opBtn.setImageResource(R.drawable.moa_updown_choose_btn);
		// The model rides on the button's tag, so the click always reports the model this row is
		// currently bound to, even after recycling.
		hodler.opBtn.setTag(model);
		hodler.opBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.selectDownladModel = (AttachFileInfo) v.getTag();
				// This order fixes the index values that the activity's onItemClick(int) handles.
				String[] titles = new String[]{"删除","打开","重命名","清空列表"};
				ActionSheet actionSheet = new ActionSheet(activity.getActivity());
				actionSheet.setCancelButtonTitle("取消");
				actionSheet.addItems(titles);
				actionSheet.setItemClickListener(activity);
				actionSheet.setCancelableOnTouchOutside(true);
				actionSheet.show();
			}
		});
		
		// The extension is the text after the last dot, so "report.final.docx" gives "docx". With
		// no dot, lastIndexOf is -1 and the whole name is used.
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
	
}
