/*
 * Renders the activity's attachPaths list as rows, each with a small preview decoded from the
 * local file and the file name cut from the path. The activity owns the list and this adapter only
 * reads it, so any change to the list needs a notifyDataSetChanged call before the rows catch up.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

/** 
 * 附件路径列表Adapter
 */
class AttachmentAdapter extends BaseAdapter
{

	final CMP_ZReportAddView_Activity addViewActivity;
	
	AttachmentAdapter(CMP_ZReportAddView_Activity activity)
	{
		addViewActivity = activity;
	}

	@Override
	public int getCount()
	{
		return addViewActivity.attachPaths.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int itemId)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(addViewActivity.getContext());
		AttachmentViewHolder holder;
		// A recycled row keeps its holder in its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null)
		{
			holder = new AttachmentViewHolder(this);
			convertView = inflater.inflate(R.layout.cmp_zreportaddview_adapter, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.fileName = (TextView) convertView.findViewById(R.id.tvFileName);
			holder.status = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AttachmentViewHolder) convertView.getTag();
		}
		String path = addViewActivity.attachPaths.get(position);
		// 图片预览
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A large sample size keeps preview bitmaps small, since the decoder reads only a fraction
		// of the pixels; the decoder may round the factor down to a power of two, such as 16.
		options.inSampleSize = 20;
		// decodeFile returns null for a missing or non-image file, which leaves the preview empty.
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		holder.photo.setImageBitmap(bm);
		// The name is the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg"; a path
		// without a slash is shown whole.
		String[] str = path.split("/");
		// 文件名称
		holder.fileName.setText(str[str.length - 1]);
		return convertView;
		
	}
	
}
