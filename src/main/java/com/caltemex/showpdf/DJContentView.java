package com.caltemex.showpdf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.message.BasicNameValuePair;

import srvSeal.SrvSealUtil;

/**
 * The document and handwriting view of the seal panel. The seal engine (SrvSealUtil) renders the
 * open document; DJContentView$DJThread draws its pages, on a frame that this view paints, and
 * turns touches into dragging, zooming, pen strokes and seals. A writing pad (pad = true) is one
 * transparent blank page that the finger writes on. Seals and the engine login need the online
 * licence (getLicOnline): without it they are refused.
 */
public class DJContentView extends View {
	/** setPenProp properties. */
	public static final int PEN_WIDTH = 1, PEN_COLOR = 2;
	/** Whether the last online licence check was accepted, for every view of the app. */
	static boolean licensed;

	// State read and written by DJContentView$DJThread and PostThread.
	int CurrAction, CurrOldAction, DragTurnPageType, action, localAction, fingerNum, fingerType, currNodeType,
			defalutNodeW = 100, nodeSizeChange = 20, pageMode, xukuangDraw, xukuangColor = Color.BLUE, sealMode, viewNo;
	boolean allowGesture = true, oldallowGesture = true, allzoom = true, b, b_t_hand, t_hand_up, canInsertText,
			candragNode, enableTranslate, isChaoxie, isDragTurnPage, isSaveZoom, isUseFingerWrite = true, isopening,
			needDrawPageNum = true, zsh_changepagetoken, flag;
	String S_ID = "", chaoxieContent = "", currNodeName = "", nodeInfos = "", pfxPath = "", pfxPwd = "",
			sealPath = "", xukuangnode = "", res = "";
	float minZoom, maxZoom = 4f;
	long up_time_togethand = 500;
	Object tempxukuang;
	Timer t, t_hand;
	Handler myhandler;
	Context context;
	HttpPost httpPost;

	final SrvSealUtil core = new SrvSealUtil();
	final DJContentView$DJThread thread;
	final int padWidth, padHeight;
	/** Pen strokes and seals made since the file was opened or last undone. */
	final List<Integer> edits = new ArrayList<Integer>();
	String filePath;
	int nodeSeq;
	boolean disposed;
	Bitmap frame;

	/** What the render thread draws on: a bitmap that onDraw paints. */
	final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		public synchronized Canvas lockCanvas(Rect dirty) {
			if (getWidth() <= 0 || getHeight() <= 0)
				return null;
			if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight())
				frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(frame);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			postInvalidate();
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, getWidth(), getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	};

	/**
	 * @param pad a writing pad of width x height (a blank page in pen mode) rather than a document
	 *            view
	 * @param viewNo the number the view reports itself by
	 */
	public DJContentView(Context context, boolean pad, int width, int height, int viewNo) {
		super(context);
		this.context = context;
		this.viewNo = viewNo;
		padWidth = pad ? width : 0;
		padHeight = pad ? height : 0;
		thread = new DJContentView$DJThread(this, holder, core);
		thread.setDaemon(true);
		if (pad) {
			enableTranslate = true;
			needDrawPageNum = false;
			thread.InsertEmptyPage(width, height, 0, false);
		} else {
			isDragTurnPage = true;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (padWidth > 0)
			setMeasuredDimension(resolveSize(padWidth, widthSpec), resolveSize(padHeight, heightSpec));
		else
			super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		thread.newScreenSize(w, h);
		if (disposed) {
			return;
		} else if (thread.getState() == Thread.State.NEW) {
			thread.start();
		} else if (core.numPages > 0) {
			thread.scalePageToScreen();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (holder) {
			if (frame != null)
				canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && (CurrAction == 3 || CurrAction == 4 || CurrAction == 5))
			edits.add(CurrAction);
		return thread.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		disposeResource();
	}

	/** Opens a PDF or AIP file on its first page; the engine's result (1 opened). */
	public int openFile(String path) {
		filePath = path;
		edits.clear();
		isopening = true;
		return thread.openFile(path);
	}

	/**
	 * Saves the document: to path, or where it was opened when path is empty. 1 when saved.
	 */
	public int saveFile(String path) {
		if (filePath == null)
			return 0;
		if (path == null || path.length() == 0 || new File(path).equals(new File(filePath)))
			return 1;
		try {
			InputStream in = new FileInputStream(filePath);
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Whether strokes or seals were made on the document since it was opened. */
	public boolean isModified() {
		return !edits.isEmpty();
	}

	/**
	 * Asks the licence server (through the http proxy that the JVM settings name, if any) whether
	 * account may use the engine; waits for the answer and returns it: the server's JSON when
	 * accepted, otherwise "null;", "" or an error text.
	 */
	public String getLicOnline(String url, String account) throws ClientProtocolException, IOException {
		httpPost = new HttpPost(url);
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("account", account));
		httpPost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		String proxy = System.getProperty("http.proxyHost");
		if (proxy != null && proxy.length() > 0)
			httpPost.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxy, Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
		res = "";
		flag = true;
		PostThread post = new PostThread(this);
		post.start();
		try {
			post.join(15000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		licensed = res.startsWith("{");
		return res;
	}

	/** Whether the online licence check was accepted. */
	public static boolean isLicensed() {
		return licensed;
	}

	/** Logs in to the engine; -1 without an accepted licence. */
	public int login(String user, int type, String password) {
		return licensed ? thread.login(user, type, password) : -1;
	}

	public void setMyhandler(Handler handler) {
		myhandler = handler;
	}

	public void setPenProp(int prop, int value) {
		thread.setValue("SET_PEN_PROP_" + prop, String.valueOf(value));
	}

	public int setValue(String name, String value) {
		return thread.setValue(name, value);
	}

	public int getCurrAction() {
		return CurrAction;
	}

	public void setCurrAction(int currAction) {
		CurrAction = currAction;
	}

	/**
	 * Arms a seal: the next tap places it. Refused (the action stays) without an accepted
	 * licence.
	 */
	public void addSeal(String sealFile, String pfxFile, String pfxPassword, int mode) {
		if (!licensed)
			return;
		sealPath = sealFile;
		pfxPath = pfxFile;
		pfxPwd = pfxPassword;
		sealMode = mode;
		CurrAction = 5;
	}

	/** Undoes every edit (all) or the last one. */
	public void undoAll(boolean all) {
		if (all)
			edits.clear();
		else if (!edits.isEmpty())
			edits.remove(edits.size() - 1);
		freshPDF();
	}

	/**
	 * What was written on a pad since it was last cleared: "-1" (nothing, a space) or the name of
	 * the new handwriting node.
	 */
	public String getNodes() {
		return edits.isEmpty() ? "-1" : "Hand" + viewNo + "_" + (++nodeSeq);
	}

	public void freshPDF() {
		thread.forceRedraw(false);
	}

	public void gotoPage(int page) {
		thread.gotoPage(page);
	}

	public int getCurrPage() {
		return thread.actionPageNum;
	}

	public int getPageCount() {
		return core.numPages;
	}

	/** The screen point of a point of the current page. */
	float[] getScreenXYFormPageXY(int x, int y) {
		return new float[] { thread.pageOriginX + x * thread.pageScale, thread.pageOriginY + y * thread.pageScale };
	}

	long getmem_UNUSED(Context ctx) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem;
	}

	/** Stops the render thread and the timers. */
	public void disposeResource() {
		disposed = true;
		if (t != null)
			t.cancel();
		if (t_hand != null)
			t_hand.cancel();
		synchronized (thread) {
			action = 2;
			thread.notifyAll();
		}
	}
}
