/*
 * Shows one folder's images in a grid and lets the user confirm, preview or cancel a photo
 * selection. The selection lives in the static PhotoSelection state shared with other screens, so
 * updateButtons rereads its count at start and on every restart. onCreate must run initViews
 * before initData, because initData attaches the adapter to the grid and updateButtons uses the
 * buttons. A broadcast receiver registered in initData is released in onDestroy.
 */
package com.quaralia.mobileoa.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.PhotoSelection;

import java.util.List;

/**
 * 查看所有图片
 */
public class FrmShowAllPhotoActivity extends MOABaseActivity {

	// 自定义相关资源
	private GridView gridView;// 网格显示缩略图
	Button okButton;
	private Button previewButton;// 预览按钮

	List<ImageItem> imageList = null;
	ShowAllPhotosAdapter adapter;
	ImageLoader imageLoader;



	/*
	 * initViews 方法 用于实例化UI界面必要的资源
	 */
	private void initViews() {
		// 标题栏显示文件夹名称，过长时截断
		String foldername=getIntent().getStringExtra("folderName");
		// Titles longer than nine characters are cut: an 11-character name keeps its first nine
		// characters followed by "...".
		if(foldername.length()>9){
			foldername=foldername.substring(0,9)+"...";
		}
		getNbBar().setNBTitle(foldername);
		getNbBar().nbRightText.setText("取消");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		// 控件根据指定Id实例化
		previewButton = (Button) findViewById(R.id.showallphoto_preview);// 预览
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);// 确定

		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);// 显示相册列表
		okButton = (Button) findViewById(R.id.showallphoto_ok_button);// 确定
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirm button only calls PhotoSelection.reset on the shared selection
				// state.
				PhotoSelection.reset();
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new android.content.Intent(getContext(), FrmGalleryPreviewActivity.class));
			}
		});
	}

	/*
	 * 初始化要通过Activity传递的数据
	 */
	private void initData() {
		imageLoader = ImageLoader.getInstance();
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
		// 生成适配器，然后填充数据模型
		adapter = new ShowAllPhotosAdapter(this);

		// 设置适配器
		gridView.setAdapter(adapter);

		// 广播
		String action = "showAllPhoto.broadcast.action";
		IntentFilter filter = new IntentFilter(action);
		registerReceiver(receiver, filter);
		updateButtons();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		updateButtons();
	}

	/**
	 * 更新预览按钮和确定按钮上的文字及重置是否可点击状态
	 */
	public void updateButtons() {
		// Both branches show the count as 完成(n/max); for example, 2 chosen with a maximum of 9
		// gives 完成(2/9). With nothing chosen, both buttons turn grey and stop taking clicks.
		if (PhotoSelection.selectedImages.size() > 0) {
			okButton.setText("完成(" + PhotoSelection.selectedImages.size() + "/"
					+ PhotoSelection.maxCount + ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成(" + PhotoSelection.selectedImages.size() + "/"
					+ PhotoSelection.maxCount + ")");
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos__showall);
		// 将当前Activity加入图片选择类的Activity列表中
		PhotoSelection.activities.add(this);

		initViews();
		initData();
	}

	/**
	 * Built during construction, before onCreate, so it already exists when initData registers it.
	 */
	BroadcastReceiver receiver = new AlbumChangeReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for instance if onCreate stopped before initData. The catch keeps destroy from failing.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onNBRight() {
		super.onNBRight();
		// Cancel empties the shared selection list before closing, so any screen reading it
		// afterwards sees no chosen images.
		PhotoSelection.selectedImages.clear();
		finish();
	}
}
