/*
 * Builds the signing toolbar from a layout and links it to a PDF DJContentView and to the hosting
 * Activity, which must also implement OperationCallback. The constructor copies bundled asset
 * files to external storage, shows tool buttons according to a permission string, and installs
 * listeners. It also defers creation of the handwriting view to the writing area's first pre-draw.
 * Clicks are turned into integer operation codes for the callback, and the panel switches which
 * sub-areas are visible. The one disabled tool layout marks the active mode.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class SealPanel implements View.OnClickListener {

	/**
	 * Static, so each new panel overwrites it for all instances. It is read only with substring
	 * checks.
	 */
	public static String writeModes = "";
	/** 是否首次绘制 */
	boolean firstDraw = true;

	/**
	 * Null until the first pre-draw of writeAreaLayout, and null again after release(). onClick
	 * branches and setPenProperty dereference it, so they need it created first.
	 */
	DJContentView contentView = null;
	/** UI相关 */
	DJContentView pdfView;
	public OperationCallback operationCallback;
	Context context;
	public View rootView;

	LinearLayout signTypeLayout;
	LinearLayout nextPageLayout;
	LinearLayout prevPageLayout;
	public LinearLayout fullWriteBackLayout;
	LinearLayout catLayout;
	LinearLayout areaWriteLayout;
	LinearLayout settingLayout;
	LinearLayout fullWriteLayout;
	LinearLayout stampLayout;
	LinearLayout keyCodeLayout;

	Button backButton;
	Button cleanButton;

	TextView writeText;
	TextView catText;
	TextView settingText;
	ImageView writeImage;
	ImageView catImage;

	/** 点聚有关 */
	public static String caltemexDir = Environment.getExternalStorageDirectory() + File.separator + "caltemex" + "/";
	/**
	 * Installed on pdfView by the constructor.
	 */
	UndoMessageHandler actionHandler = new UndoMessageHandler(this);
	/**
	 * Used together with sealPfxPath and sealPassword when SealConfirmListener adds a seal.
	 */
	String sealFilePath = caltemexDir + "djtest.sel";
	String sealPfxPath = caltemexDir + "djseal.pfx";
	String sealPassword = "1111";

	Button createButton;
	Button clearButton;
	Button enterButton;
	Button spaceButton;
	Button deleteButton;

	public EditText keyCodeEdit;

	/** 界面布局 */
	LinearLayout writeAreaLayout;
	LinearLayout operateAreaLayout;
	LinearLayout operateBtnsLayout;

	/**
	 * Replaced on each key-code tap with "Edit" plus a 14-digit yyyyMMddHHmmss timestamp.
	 */
	public String editNodeName;

	// Screen的高度
	private int screenHeight = 0;
	/**
	 * A third of the screen height, rounded down: 1920 gives 640.
	 */
	private int oneThirdHeight = 0;

	// 手写签章组件的消息处理
	Handler contentHandler = new SealMessageHandler(this);

	/**
	 * The context is cast both to OperationCallback and to Activity, so any other context fails
	 * with ClassCastException.
	 */
	public SealPanel(Context context, DJContentView pdfView) {
		// 缓存从上页面传递过来的参数
		this.pdfView = pdfView;
		this.pdfView.setMyhandler(actionHandler);
		this.operationCallback = ((OperationCallback) context);
		// 获取xml界面
		rootView = LayoutInflater.from(context).inflate(R.layout.moa_todo_caltemex_layout, null);

		// 复制点聚资源文件
		this.context = context;
		try {
			// The directory is made before copying because FileOutputStream cannot create missing
			// parent directories.
			File rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "caltemex");
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			String[] fileList = this.context.getAssets().list("caltemex");
			copyAssets(fileList);
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("caltemex", "获取assets资源错误！");
		}

		// 获取屏幕的高度
		Activity activity = (Activity) this.context;
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		oneThirdHeight = screenHeight / 3;
		rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
			}
		});
		// 设置表面工具面板
		signTypeLayout = (LinearLayout) rootView.findViewById(R.id.lin_signtype);
		nextPageLayout = (LinearLayout) rootView.findViewById(R.id.lin_nextPage);
		prevPageLayout = (LinearLayout) rootView.findViewById(R.id.lin_propage);
		fullWriteBackLayout = (LinearLayout) rootView.findViewById(R.id.linfullwritebackBtn);
		catLayout = (LinearLayout) rootView.findViewById(R.id.linCat);
		areaWriteLayout = (LinearLayout) rootView.findViewById(R.id.linAreaWrite);
		settingLayout = (LinearLayout) rootView.findViewById(R.id.linSetting);
		fullWriteLayout = (LinearLayout) rootView.findViewById(R.id.linfullscrWrite);
		stampLayout = (LinearLayout) rootView.findViewById(R.id.lingaizhang);
		keyCodeLayout = (LinearLayout) rootView.findViewById(R.id.linKeyCode);
		// 获取可用的签章方式
		writeModes = ServerConfig.getPermissionString();
		// 根据权限显示签章按钮
		if (writeModes.contains("areawrite")) {
			areaWriteLayout.setVisibility(View.VISIBLE);
		}
		if (writeModes.contains("fullwrite")) {
			fullWriteLayout.setVisibility(View.VISIBLE);
		}
		if (writeModes.contains("gaizhang")) {
			stampLayout.setVisibility(View.VISIBLE);
		}
		if (writeModes.contains("keycodewrite")) {
			keyCodeLayout.setVisibility(View.VISIBLE);
		}

		// 设置监听事件
		prevPageLayout.setOnClickListener(SealPanel.this);
		nextPageLayout.setOnClickListener(SealPanel.this);
		// 工具面板按钮
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		cleanButton = (Button) rootView.findViewById(R.id.btn_clean);

		cleanButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		writeText = (TextView) rootView.findViewById(R.id.tvWrite);
		catText = (TextView) rootView.findViewById(R.id.tvCat);
		settingText = (TextView) rootView.findViewById(R.id.tvSetting);
		writeImage = (ImageView) rootView.findViewById(R.id.ivWrite);
		catImage = (ImageView) rootView.findViewById(R.id.ivCat);

		// 面板按钮
		createButton = (Button) rootView.findViewById(R.id.btncreate);
		clearButton = (Button) rootView.findViewById(R.id.btnClean);
		enterButton = (Button) rootView.findViewById(R.id.btnEnter);
		spaceButton = (Button) rootView.findViewById(R.id.btnSpace);
		deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
		// KeyCode文本框
		keyCodeLayout = (LinearLayout) rootView.findViewById(R.id.linKeyCode);
		keyCodeEdit = (EditText) rootView.findViewById(R.id.et_KeyCode);

		// 签章区域的父布局
		writeAreaLayout = (LinearLayout) rootView.findViewById(R.id.linWriteArea);
		operateAreaLayout = (LinearLayout) rootView.findViewById(R.id.linOperateArea);
		// Stays hidden until a writing tool is chosen.
		operateAreaLayout.setVisibility(View.GONE);

		operateBtnsLayout = (LinearLayout) rootView.findViewById(R.id.linOperateBtns);

		clearButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		spaceButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		areaWriteLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		catLayout.setOnClickListener(this);
		keyCodeLayout.setOnClickListener(this);
		stampLayout.setOnClickListener(this);
		fullWriteLayout.setOnClickListener(this);
		// 监听键盘完成事件
		keyCodeEdit.setOnEditorActionListener(new KeyCodeEditorListener(this));
		// 首次绘制前初始化签章组件
		writeAreaLayout.getViewTreeObserver().addOnPreDrawListener(new ContentViewInitializer(this, context));
		if (hasSealPermission()) {
			createButton.setVisibility(View.VISIBLE);
		} else {
			createButton.setVisibility(View.GONE);
		}
	}

	// 显示提示信息
	private void showDialog(Context context, String title, String message, String buttonName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The message is parsed as HTML, and the positive button runs SealConfirmListener.
		builder.setTitle(title).setPositiveButton(buttonName, new SealConfirmListener(this)).setMessage(Html.fromHtml(message)).create()
				.show();
	}

	// 切换当前激活的工具
	void setActiveTool(View newActiveTool) {
		// 除当前工具外其余按钮均可用
		fullWriteLayout.setEnabled(true);
		areaWriteLayout.setEnabled(true);
		keyCodeLayout.setEnabled(true);
		stampLayout.setEnabled(true);
		catLayout.setEnabled(true);
		newActiveTool.setEnabled(false);
	}

	/**
	 * 复制assets文件到手机目录
	 */
	public static boolean copyStream(InputStream srcStream, String destFilePath) throws IOException {
		// Overwrites the destination in 1 KB chunks. Both streams are closed even when a step
		// fails, the source first. The method returns true or throws.
		File destFile = new File(destFilePath);
		OutputStream os = null;
		try {
			os = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int length;
			// Only the bytes actually read are written, so a short final chunk is copied exactly.
			while ((length = srcStream.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} finally {
			try {
				srcStream.close();
			} finally {
				if (os != null) {
					os.close();
				}
			}
		}
		return true;
	}

	/**
	 * 是否有签章权限
	 */
	private boolean hasSealPermission() {
		boolean hasperm = true;
		return hasperm;
	}

	/**
	 * 获取View对象
	 */
	public View getView() {
		return rootView;
	}

	/**
	 * 设置笔的属性
	 */
	public void setPenProperty(int penProp, int value) {
		// Throws if called before the first pre-draw has created contentView.
		contentView.setPenProp(penProp, value);
	}

	// 设置字体文件路径
	public void setFontFilesPath(DJContentView djContentView) {
		String path = caltemexDir;
		int fontRet = djContentView.setValue("SET_FONTFILES_PATH", path);
		// The status returned by setValue is logged as text.
		ActionBase.writeLogThread("SET_FONTFILES_PATH－>", fontRet + "");
	}

	// 复制asset文件下的文件到手机根目录下dianju文件夹
	void copyAssets(String[] fileList) throws IOException {
		for (String fileName : fileList) {
			// Each asset keeps its file name in the target directory.
			InputStream is = context.getAssets().open("caltemex" + File.separator + fileName);
			String destFilePath = caltemexDir + fileName;
			copyStream(is, destFilePath);
		}
	}

	// 释放资源
	public void release() {
		// Saves and disposes of the handwriting view, then clears the field so a second call does
		// nothing. Because firstDraw is already false, the pre-draw listener will not create the
		// view again.
		if (contentView != null) {
			contentView.saveFile("");
			contentView.disposeResource();
			contentView = null;
			Log.d("djContentViewhyfa", "关闭");
		}
	}

	@Override
	public void onClick(View clickedView) {
		HashMap<String, Object> params;
		// Area writing shows the handwriting view and its buttons, then opens a node named "Hand"
		// plus a 14-digit timestamp. Two taps in the same second reuse the same name.
		if (clickedView == areaWriteLayout) {// 点击区域手写按钮时
			operateAreaLayout.setVisibility(View.VISIBLE);
			writeAreaLayout.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);

			operateBtnsLayout.setVisibility(View.VISIBLE);
			fullWriteBackLayout.setVisibility(View.GONE);
			keyCodeEdit.setVisibility(View.GONE);

			// 创建节点名称
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String nodeName = "Hand" + dateFormat.format(now);
			params = new HashMap<String, Object>();
			params.put("write_nodename", nodeName);
			operationCallback.OperatedjContentView(4, params, pdfView);
			setActiveTool(clickedView);
		} else if (clickedView == keyCodeLayout) {// 点击键盘手写按钮时
			operateAreaLayout.setVisibility(View.VISIBLE);
			writeAreaLayout.setVisibility(View.GONE);
			fullWriteBackLayout.setVisibility(View.GONE);
			operateBtnsLayout.setVisibility(View.GONE);
			keyCodeEdit.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			// 创建节点名称，带有Edit标识
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			editNodeName = "Edit" + dateFormat.format(now);

			params = new HashMap<String, Object>();
			params.put("write_nodename", editNodeName);
			operationCallback.OperatedjContentView(11, params, pdfView);
			pdfView.freshPDF();
			keyCodeEdit.requestFocus();
			setActiveTool(clickedView);
		} else if (clickedView == catLayout) {
			operateAreaLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			operationCallback.OperatedjContentView(6, null, pdfView);
			setActiveTool(clickedView);
		} else if (clickedView == settingLayout) {
			operationCallback.OperatedjContentView(7, null, pdfView);
		} else if (clickedView == createButton) {
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String nodeName = "Hand" + dateFormat.format(now);
			params = new HashMap<String, Object>();
			params.put("write_nodename", nodeName);
			operationCallback.OperatedjContentView(4, params, pdfView);
		} else if (clickedView == clearButton) {
			operationCallback.OperatedjContentView(9, null, pdfView);
		} else if (clickedView == deleteButton) {
			operationCallback.OperatedjContentView(5, null, pdfView);
		} else if (clickedView == enterButton) {
			// Enter and space send codes 3 and 2, the same codes SealMessageHandler sends for "-2"
			// and "-1".
			operationCallback.OperatedjContentView(3, null, pdfView);
		} else if (clickedView == spaceButton) {
			operationCallback.OperatedjContentView(2, null, pdfView);
		} else if (clickedView == stampLayout) {// 点击盖章
			TextView tvgaizhang = (TextView) stampLayout.findViewById(R.id.tvgaizhang);
			if (tvgaizhang.getText().toString().equals("撤销")) {
				operationCallback.OperatedjContentView(9, null, pdfView);
				tvgaizhang.setText("盖章");
			} else {
				showDialog(context, "提示", "请先签批意见,再盖章,否则意见无效!", "知道了");
				contentView.setVisibility(View.GONE);
			}
		} else if (clickedView == fullWriteLayout) { // 点击全屏签批
			operateAreaLayout.setVisibility(View.VISIBLE);
			fullWriteBackLayout.setVisibility(View.VISIBLE);
			operateBtnsLayout.setVisibility(View.GONE);
			writeAreaLayout.setVisibility(View.GONE);
			keyCodeEdit.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			pdfView.freshPDF();
			// 如果全屏签批不是当前模式的话 设置为全屏签批 否则的话 不用处理
			if (pdfView.getCurrAction() != 4) {
				pdfView.setCurrAction(4);
			}
			setActiveTool(clickedView);
		} else if (clickedView == backButton) {
			// A disabled fullWriteLayout means full-screen mode is active. Only then do back and
			// clean act, calling undoAll with false and with true.
			if (!fullWriteLayout.isEnabled()) {// 全屏签批处于激活状态时
				pdfView.undoAll(false);
			}
		} else if (clickedView == cleanButton) {
			if (!fullWriteLayout.isEnabled()) {
				pdfView.undoAll(true);
			}

		} else if (clickedView == nextPageLayout) {// 点击下一页
			operationCallback.OperatedjContentView(14, null, pdfView);
		} else if (clickedView == prevPageLayout) {// 点击上一页
			operationCallback.OperatedjContentView(15, null, pdfView);
		}
	}

}
