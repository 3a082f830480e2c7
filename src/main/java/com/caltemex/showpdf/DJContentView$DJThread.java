/*
 * Runs a document page's drawing loop and handles its touch input. run() loops on the shared
 * contentView.action code and sleeps in wait() until changePage, gotoPage or forceRedraw sets a
 * new code and calls notify. A page change calls the core's gotoPageNew and then
 * scalePageToScreen, which sets the scale and origin and asks for a redraw. A redraw recomputes
 * the visible patch in computePageInfo, and freshScreen renders it into a bitmap shared with the
 * core and copies it to the SurfaceHolder. onTouchEvent dispatches on contentView.CurrAction to
 * drag, pinch zoom, pen strokes, seal placement and node move or resize; each updates the origin,
 * scale or core state and then asks for a redraw.
 */
package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Timer;

import srvSeal.SrvSealUtil;

/**
 * This object's monitor guards the action code and the origin and scale fields, and wait/notify on
 * it is how the drawing loop is woken.
 */
class DJContentView$DJThread extends Thread {

	private float oldX, oldY;
	/**
	 * Target page index for action 3. changePage and gotoPage clamp it to 0..numPages-1. addSeal
	 * uses it as the seal's page, and setPageOriginTo uses it to find the first and last page.
	 */
	public int actionPageNum;

	/**
	 * Finger position and page origin captured when a gesture starts. dragPDF computes the new
	 * origin as the initial origin plus the finger's travel, and dragNode and zoomNode use the
	 * start point to measure the travel.
	 */
	float touchDragStartX;
	float touchDragStartY;
	float touchInitialOriginX;
	float touchInitialOriginY;
	/**
	 * Page scale captured when the second finger lands.
	 */
	private float touchInitialScale;
	/**
	 * Finger distance captured when the second finger lands. Pinch scale is current spacing *
	 * touchInitialScale / touchInitialSpacing, so spacing going from 100 to 150 at scale 1.0 gives
	 * 1.5.
	 */
	private float touchInitialSpacing;
	/**
	 * Set only on ACTION_POINTER_DOWN. setPageScaleTo keeps the page point under this fixed point
	 * still while the scale changes.
	 */
	private PointF touchZoomMidpoint;
	/**
	 * Updated on every pinch move and handed to setPageScaleTo and to the delayed full-quality
	 * timer task.
	 */
	PointF newtouchZoomMidpoint = new PointF();
	private PointF oldtouchZoomMidpoint = new PointF();

	private SurfaceHolder holder;

	private SrvSealUtil core;
	int screenWidth, screenHeight;
	/**
	 * Page size on screen in pixels: the core's page size times pageScale, rounded.
	 */
	int pageWidth;
	private int pageHeight;
	/**
	 * Screen position of the page's top-left corner. It is negative when the page is scrolled past
	 * the screen's left or top edge.
	 */
	int pageOriginX, pageOriginY;
	/**
	 * -1 means no scale has been computed yet. scalePageToScreen then computes one even when zoom
	 * saving is on.
	 */
	float pageScale = -1;
	/**
	 * srcRect is the part of the bitmap to copy, and dstRect is where it lands on screen.
	 * computePageInfo keeps both the same size so the copy never stretches.
	 */
	Rect srcRect;
	RectF dstRect;
	Bitmap bitmap;

	float currX, currY;

	/**
	 * True only while run() is blocked in wait(). Callers call notify only in that case and clear
	 * the flag.
	 */
	private boolean wakeMe = false;

	private final int SLEEP = 0;
	private final int REDRAW = 1;
	private final int DIE = 2;
	/**
	 * run() treats REDRAW and REDRAWDRAFT as redraws and the literal 3 as a page change.
	 * freshScreen renders at full quality only for REDRAW.
	 */
	private final int REDRAWDRAFT = 4;
	final DJContentView contentView;

	/**
	 * The visible part of the scaled page: patchX and patchY are its offset into the page, and
	 * patchW and patchH its size, never larger than the screen. The bitmap is patchW by patchH.
	 */
	int patchW, patchH, patchX, patchY;
	private int doubleBuffer = 0;

	/**
	 * When set and background is present, each newly allocated bitmap is pre-filled with
	 * background. InsertEmptyPage sets this when enableDecode is true.
	 */
	boolean isSetbackGround = false;
	Bitmap background = null;

	/**
	 * Latest split of contentView.nodeInfos on ';'. Index 0 is passed to setNotePos as the node
	 * name, and indices 4 to 7 are read as the node box's left, top, right and bottom.
	 */
	String[] nodeinfoArr = null;

	public DJContentView$DJThread(DJContentView contentView, SurfaceHolder surfaceHolder,
			SrvSealUtil core) {

		super();

		this.contentView = contentView;


		holder = surfaceHolder;
		this.core = core;

		touchZoomMidpoint = new PointF(0, 0);

		// The rectangles start empty; computePageInfo fills them before the first draw.
		srcRect = new Rect(0, 0, 0, 0);
		dstRect = new RectF(0, 0, 0, 0);

	}

	/**
	 * Only stores the size. It takes effect at the next computePageInfo or scalePageToScreen.
	 */
	public void newScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}

	/**
	 * Works out which part of the scaled page is visible. Example: screen 1080 wide, page 2000
	 * wide at origin -500 gives patchX 500 and patchW 1080, and bitmap pixels 0..1080 map to
	 * screen 0..1080. A page 800 wide at origin 140 gives patchX 0 and patchW 800, mapped to
	 * screen 140..940.
	 */
	private void computePageInfo() {
		patchW = pageWidth;
		patchH = pageHeight;
		patchX = -pageOriginX;
		patchY = -pageOriginY;



		// An origin at or right of the screen's left edge means the patch starts at the page's
		// left edge.
		if (patchX < 0) {
			patchX = 0;
		}
		if (patchW > screenWidth) {
			patchW = screenWidth;
		}
		srcRect.left = 0;
		// If the patch would run past the page's right edge, it is pulled back inside the page and
		// srcRect.left is shifted by the excess.
		if (patchX + patchW > pageWidth) {
			srcRect.left += patchX + patchW - pageWidth;
			patchX = pageWidth - patchW;
		}


		if (patchY < 0) {
			patchY = 0;
		}
		if (patchH > screenHeight) {
			patchH = screenHeight;
		}
		srcRect.top = 0;
		if (patchY + patchH > pageHeight) {
			srcRect.top += patchY + patchH - pageHeight;
			patchY = pageHeight - patchH;
		}

		// The copy starts at the page origin, or at the screen edge when the page is scrolled off
		// to the left or top.
		dstRect.left = pageOriginX;
		if (dstRect.left < 0)
			dstRect.left = 0;
		dstRect.top = pageOriginY;
		if (dstRect.top < 0)
			dstRect.top = 0;

		dstRect.right = dstRect.left + patchW;
		srcRect.right = srcRect.left + patchW;
		// Each clip trims the other rectangle by the same amount, so srcRect and dstRect stay
		// equal in width and stay inside the screen.
		if (srcRect.right > screenWidth) {
			dstRect.right -= srcRect.right - screenWidth;
			srcRect.right = screenWidth;
		}
		if (dstRect.right > screenWidth) {
			srcRect.right -= dstRect.right - screenWidth;
			dstRect.right = screenWidth;
		}
		dstRect.bottom = dstRect.top + patchH;
		srcRect.bottom = srcRect.top + patchH;
		if (srcRect.bottom > screenHeight) {
			dstRect.bottom -= srcRect.bottom - screenHeight;
			srcRect.bottom = screenHeight;
		}
		if (dstRect.bottom > screenHeight) {
			srcRect.bottom -= dstRect.bottom - screenHeight;
			dstRect.bottom = screenHeight;
		}
	}

	/**
	 * Clamps the requested origin, stores it and asks for a redraw. In drag-to-turn mode, a
	 * non-draft call that leaves the page past a threshold also turns the page. Example: screen
	 * 1080 wide, page 2000 wide and x -1200 leaves only 800 pixels on screen, so x becomes -920. A
	 * page 800 wide is centred at x 140.
	 */
	public synchronized void setPageOriginTo(int x, int y, boolean draft) {
		// Normal mode: a page larger than the screen cannot be dragged past its own edges, and a
		// smaller page is centred.
		if (!contentView.isDragTurnPage) {
			if (pageWidth >= screenWidth) {

				if (pageWidth + x < screenWidth)
					x = screenWidth - pageWidth;
				if (x > 0)
					x = 0;
			} else {
				x = (screenWidth - pageWidth) / 2;
			}
			if (pageHeight >= screenHeight) {
				if (pageHeight + y < screenHeight)
					y = screenHeight - pageHeight;
				if (y > 0)
					y = 0;
			} else {
				y = (screenHeight - pageHeight) / 2;
			}
		} else {
			// Type 0 clamps x as in normal mode and leaves y free except on the first and last
			// pages, so a vertical drag can overshoot and trigger a turn. Type 1 is the same with
			// the axes swapped.
			switch (contentView.DragTurnPageType) {
			case 0:
				if (pageWidth < screenWidth) {
					x = (screenWidth - pageWidth) / 2;
				} else {
					if (pageWidth + x < screenWidth)
						x = screenWidth - pageWidth;
					if (x > 0)
						x = 0;
				}

				if (!contentView.zsh_changepagetoken) {
					// On the last page the bottom edge cannot rise above the screen bottom. A page
					// shorter than the screen is re-centred only when the finger has moved upward
					// since the drag began. On the first page the top edge cannot drop below the
					// screen top.
					if (actionPageNum == core.numPages - 1) {
						if (pageHeight >= screenHeight) {
							if (pageHeight + y < screenHeight)
								y = screenHeight - pageHeight;
						} else {
							if (currY - touchDragStartY < 0) {
								y = (screenHeight - pageHeight) / 2;
							}
						}
					} else if (actionPageNum == 0) {
						if (y > 0)
							y = 0;
					}
				}

				break;
			case 1:
				if (pageHeight < screenHeight) {
					y = (screenHeight - pageHeight) / 2;
				} else {
					if (pageHeight + y < screenHeight)
						y = screenHeight - pageHeight;
					if (y > 0)
						y = 0;
				}
				if (!contentView.zsh_changepagetoken) {
					if (actionPageNum == core.numPages - 1) {
						if (pageWidth + x < screenWidth)
							x = screenWidth - pageWidth;
					} else if (actionPageNum == 0) {
						if (x > 0)
							x = 0;
					}
				}

				break;
			}
		}
		// Stored even for draft calls, so the next computePageInfo uses the clamped values.
		pageOriginX = x;
		pageOriginY = y;
		forceRedraw(draft);
		// Page turns fire only on non-draft calls. During a drag that is the delayed timer call
		// from dragPDF, so moves in progress never turn pages.
		if (!draft && contentView.isDragTurnPage) {
			switch (contentView.DragTurnPageType) {
			case 0:
				// The top edge dragged more than a quarter of the screen down goes to the previous
				// page. With a screen 1920 high the threshold is 480.
				if (pageOriginY > screenHeight / 4) {
					// The page index is captured before changePage. When zsh_changepagetoken is
					// set, arg1 reports that captured index minus one instead of re-reading the
					// current page.
					int topageid = contentView.getCurrPage();
					changePage(-1);
					if (contentView.myhandler != null) {
						Message msg = contentView.myhandler.obtainMessage();
						msg.what = 10005;
						if (!contentView.zsh_changepagetoken) {
							msg.arg1 = contentView.getCurrPage();
						} else {
							msg.arg1 = topageid - 1;
						}

						contentView.myhandler.sendMessage(msg);
					}
				}
				// The bottom edge lifted above three quarters of the screen goes to the next page.
				// With a screen 1920 high that is below 1440.
				if ((pageOriginY + pageHeight) < screenHeight * 3 / 4) {
					int topageid = contentView.getCurrPage();
					changePage(1);
					if (contentView.myhandler != null) {
						Message msg = contentView.myhandler.obtainMessage();
						msg.what = 10005;
						if (!contentView.zsh_changepagetoken) {
							msg.arg1 = contentView.getCurrPage();
						} else {
							msg.arg1 = topageid + 1;
						}

						contentView.myhandler.sendMessage(msg);
					}
				}

				break;
			case 1:
				// Horizontal turns use a sixth of the width: with a screen 1080 wide, the left
				// edge past 180 goes back, and the right edge left of 900 goes forward.
				if (pageOriginX > screenWidth / 6) {
					int topageid = contentView.getCurrPage();
					changePage(-1);
					if (contentView.myhandler != null) {
						Message msg = contentView.myhandler.obtainMessage();
						msg.what = 10005;
						if (!contentView.zsh_changepagetoken) {
							msg.arg1 = contentView.getCurrPage();
						} else {
							msg.arg1 = topageid - 1;
						}

						contentView.myhandler.sendMessage(msg);
					}
				}
				if ((pageOriginX + pageWidth) < screenWidth * 5 / 6) {
					int topageid = contentView.getCurrPage();
					changePage(1);
					if (contentView.myhandler != null) {
						Message msg = contentView.myhandler.obtainMessage();
						msg.what = 10005;
						if (!contentView.zsh_changepagetoken) {
							msg.arg1 = contentView.getCurrPage();
						} else {
							msg.arg1 = topageid + 1;
						}

						contentView.myhandler.sendMessage(msg);
					}
				}
			}
		}

	}

	/**
	 * Wakes the loop if it is waiting and then sets the code. Both steps happen under this
	 * monitor, so the woken thread cannot re-check the action before the new code is in place.
	 */
	final synchronized void forceRedraw(boolean isdraft) {
		if (wakeMe) {
			wakeMe = false;
			this.notify();
		}
		if (!isdraft) {
			contentView.action = REDRAW;
		} else {
			contentView.action = REDRAWDRAFT;
		}
	}

	private void freshScreen() {
		Canvas canvas = null;
		try {
			// The bitmap is reallocated only when the patch size changes. The old one is detached
			// from the core before the new one is attached.
			if (bitmap == null || bitmap.getWidth() != patchW
					|| bitmap.getHeight() != patchH) {
				if (bitmap != null) {
					core.detachPageBmp(bitmap, core.objID);
				}
				bitmap = Bitmap.createBitmap(patchW, patchH,
						Bitmap.Config.ARGB_8888);
				if (isSetbackGround && background != null) {
					Canvas mCanvas = new Canvas(bitmap);
					Matrix mMatrix = new Matrix();
					// The background is scaled uniformly by the ratio of patch width to background
					// width. A 540-pixel background in a 1080-pixel patch is drawn at scale 2.
					float scale = ((float) ((float) patchW / (float) background
							.getWidth()));
					mMatrix.setScale(scale, scale);

					mCanvas.drawBitmap(background, mMatrix, null);
					if (contentView.isChaoxie
							&& !contentView.chaoxieContent.equals("")) {
						Paint paint = new Paint();
						paint.setAlpha(100);
						paint.setTextSize(160.0f);
						mCanvas.drawText(contentView.chaoxieContent,
								bitmap.getWidth() / 2 - 80,
								bitmap.getHeight() / 2 + 40, paint);
					}
				}
				// When enableTranslate is set, the fresh bitmap gets a translucent white fill
				// (alpha 200) instead of staying blank.
				if (contentView.enableTranslate) {
					Canvas mCanvas = new Canvas(bitmap);
					mCanvas.drawARGB(200, 255, 255, 255);
				}
				core.attachPageBmp(bitmap, core.objID);
			}

			// Tells the core the scale and the patch rectangle, so it renders only the visible
			// region into the attached bitmap.
			core.setAndroidPageInfo(core.objID, pageScale, pageScale,
					patchX, patchY, patchW, patchH);
			// Only REDRAW (1) renders the full page. Any other localAction, including REDRAWDRAFT,
			// takes the draft path.
			if (1 == contentView.localAction) {
				core.drawAndroidPage(core.objID);
			} else {
				core.drawDraftPage(core.objID);
			}
			// Value 1 draws the node outline, and value 2 also draws the resize handle circle.
			// Both draw into the bitmap before it is copied to the surface.
			switch (contentView.xukuangDraw) {
			case 1:
				drawxukuang(contentView.xukuangnode, false);
				break;
			case 2:
				drawxukuang(contentView.xukuangnode, true);
				break;
			}
			try {
				// lockCanvas can return null. doDraw then does nothing and the finally block skips
				// the unlock.
				canvas = holder.lockCanvas(null);
				synchronized (holder) {
					doDraw(canvas);
					// The first frame drawn after opening posts message 10003 with arg1 1, once.
					if (contentView.isopening && contentView.myhandler != null) {
						contentView.isopening = false;
						Message opendd = contentView.myhandler
								.obtainMessage();
						opendd.what = 10003;
						opendd.arg1 = 1;
						contentView.myhandler.sendMessage(opendd);
					}
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// isopening is cleared even when the frame failed, so no later frame posts the opening
			// message.
			if (contentView.isopening) {
				contentView.isopening = false;
			}
		}
	}

	/**
	 * Fills the surface grey unless enableTranslate is set, then copies the visible patch. When
	 * needDrawPageNum is set it also draws a badge such as "3/10": white text at y 120 on a dark
	 * strip from y 100 to 125, 30 pixels wider than the text.
	 */
	protected void doDraw(Canvas canvas) {
		if (canvas == null)
			return;
		if (null == bitmap)
			return;

		if (!contentView.enableTranslate)
			canvas.drawRGB(128, 128, 128);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

		if (contentView.needDrawPageNum) {
			paint = new Paint();
			String numstr = String.valueOf(contentView.getCurrPage() + 1)
					+ "/" + String.valueOf(contentView.getPageCount());
			paint.setAntiAlias(true);
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(0, 100, paint.measureText(numstr) + 30, 125, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(18);
			canvas.drawText(numstr, 10, 120, paint);
		}

	}

	/**
	 * Maps a pressure of 0..1 to 1..1023. For example 0.5 gives 512, 0 gives 1 and 1.2 gives 1023.
	 */
	private int getPressure(float ft) {
		int ipen = (int) (ft * 1024);
		if (ipen < 1) {
			ipen = 1;
		} else if (ipen > 1023) {
			ipen = 1023;
		}
		return ipen;
	}

	private int getPressure(MotionEvent event) {
		float ft = event.getPressure(0);
		return getPressure(ft);
	}

	/**
	 * Uses only the first two pointers, so the event must have at least two.
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Moves relative to the current target and clamps the result. Integer.MIN_VALUE and
	 * Integer.MAX_VALUE jump to the first and last page. Example: target 3, 5 pages and +4 gives
	 * 7, clamped to 4. With 0 pages the result is -1, but run() sleeps while numPages is 0.
	 */
	public synchronized void changePage(int number) {
		// action 3 makes run() go to actionPageNum
		contentView.action = 3;

		if (number == Integer.MIN_VALUE) {
			actionPageNum = 0;
		} else if (number == Integer.MAX_VALUE) {
			actionPageNum = core.numPages - 1;
		} else {
			actionPageNum = actionPageNum + number;
			if (actionPageNum < 0)
				actionPageNum = 0;
			if (actionPageNum > core.numPages - 1)
				actionPageNum = core.numPages - 1;
		}

		if (wakeMe) {
			wakeMe = false;
			this.notify();
		}

	}

	/**
	 * Absolute jump. Out-of-range numbers clamp to the first or last page.
	 */
	public synchronized void gotoPage(int number) {
		contentView.action = 3;

		if (number < 0)
			actionPageNum = 0;
		else if (number > core.numPages - 1)
			actionPageNum = core.numPages - 1;
		else
			actionPageNum = number;

		if (wakeMe) {
			wakeMe = false;
			this.notify();
		}
	}

	/**
	 * pageMode 0 fits the whole page, 1 fits the width and 2 fits the height. With isSaveZoom set,
	 * the existing scale is kept once one has been computed. Example: screen 1080x1920, page
	 * 540x640 gives scalex 2 and scaley 3; mode 0 picks 2, so the page is 1080x1280 at origin (0,
	 * 320).
	 */
	public void scalePageToScreen() {
		float scalex = screenWidth / core.pageWidth;
		float scaley = screenHeight / core.pageHeight;
		synchronized (this) {
			if (!contentView.isSaveZoom || pageScale == -1) {

				switch (contentView.pageMode) {
				case 0:
					if (scalex < scaley)
						pageScale = scalex;
					else
						pageScale = scaley;
					break;
				case 1:
					pageScale = scalex;
					break;
				case 2:
					pageScale = scaley;
					break;
				}
				// The fitted scale becomes the smallest zoom that setPageScaleTo allows.
				contentView.minZoom = pageScale;
			}
			pageWidth = (int) (core.pageWidth * pageScale + 0.5);
			pageHeight = (int) (core.pageHeight * pageScale + 0.5);

			// Mode 0 centres along the axis with spare room, and mode 1 left-aligns and centres
			// vertically when the page is shorter than the screen. Mode 2 leaves the origin as it
			// was.
			switch (contentView.pageMode) {
			case 0:
				if (scalex >= scaley) {
					pageOriginX = (screenWidth - pageWidth) / 2;
					pageOriginY = 0;
				} else {
					pageOriginX = 0;
					pageOriginY = (screenHeight - pageHeight) / 2;
				}
				break;
			case 1:
				pageOriginX = 0;
				if (screenHeight > pageHeight)
					pageOriginY = (screenHeight - pageHeight) / 2;
				else
					pageOriginY = 0;
				break;
			}

			forceRedraw(false);
		}
	}

	/**
	 * Clamps the scale to minZoom..maxZoom and keeps the page point under touchZoomMidpoint in
	 * place. Example: midpoint x 540, origin 0, scale 1 gives page x 540; at scale 2 the new
	 * origin is 540 - 1080 = -540, which setPageOriginTo then clamps.
	 */
	public void setPageScaleTo(float savedPageScale, PointF midPoint,
			boolean draft) {
		synchronized (this) {
			float _savedPageScale = savedPageScale;

			if (_savedPageScale < contentView.minZoom) {
				_savedPageScale = contentView.minZoom;
			}
			if (_savedPageScale > contentView.maxZoom) {
				_savedPageScale = contentView.maxZoom;
			}

			// The page coordinate must be taken with the old scale, before pageScale is
			// overwritten.
			float pdfpagex = (touchZoomMidpoint.x - pageOriginX) / pageScale;
			float pdfpagey = (touchZoomMidpoint.y - pageOriginY) / pageScale;
			pageWidth = (int) (core.pageWidth * _savedPageScale + 0.5);
			pageHeight = (int) (core.pageHeight * _savedPageScale + 0.5);

			pageScale = _savedPageScale;

			int x = (int) (touchZoomMidpoint.x - pdfpagex * pageScale);
			int y = (int) (touchZoomMidpoint.y - pdfpagey * pageScale);

			setPageOriginTo(x, y, draft);

		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The pointer count and the tool type of the first pointer are saved on the view for the
		// handlers below.
		contentView.fingerNum = event.getPointerCount();
		final int action = event.getAction();
		contentView.fingerType = event.getToolType(0);
		oldX = currX;
		oldY = currY;
		currX = event.getX();
		currY = event.getY();
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// A new touch restores the gesture setting and cancels any pending hand-up timer from
			// the previous lift.
			contentView.allowGesture = contentView.oldallowGesture;
			if (contentView.b_t_hand) {
				contentView.t_hand.cancel();
			}
			// Remembers pen (4) or eraser (3) mode so it can be restored after a pinch or node
			// edit. An eraser tool forces mode 3, a finger forces drag mode 1 unless finger
			// writing is enabled, and a stylus turns off gestures.
			if (contentView.CurrAction == 4
					|| contentView.CurrAction == 3) {
				contentView.CurrOldAction = contentView.CurrAction;
			}
			if (contentView.fingerType == MotionEvent.TOOL_TYPE_ERASER) {
				contentView.CurrAction = 3;
			} else if (contentView.fingerType == MotionEvent.TOOL_TYPE_FINGER) {
				if (!contentView.isUseFingerWrite) {
					contentView.CurrAction = 1;
				}
			} else if (contentView.fingerType == MotionEvent.TOOL_TYPE_STYLUS) {
				contentView.allowGesture = false;
			}

			switch (contentView.CurrAction) {
			case 0:
				contentView.CurrAction = 1;
				// fall through: start dragging the page
			case 1:

				touchDragStartX = currX;
				touchDragStartY = currY;
				touchInitialOriginX = pageOriginX;
				touchInitialOriginY = pageOriginY;
				break;
			case 3:
				drawPen(currX, currY, 2, 0);
				break;
			case 4:
				int pressure = getPressure(event);
				drawPen(currX, currY, 0, pressure);
				break;
			case 8:
				// Indices 4 to 7 give the node box. When the page is centred (origin > 0), its x
				// values are shifted by the origin before being sent to setNotePosEx.
				nodeinfoArr = contentView.nodeInfos.split(";");
				int fx = Integer.parseInt(nodeinfoArr[4]);
				int fy = Integer.parseInt(nodeinfoArr[5]);
				int lx = Integer.parseInt(nodeinfoArr[6]);
				int ly = Integer.parseInt(nodeinfoArr[7]);
				if (pageOriginX > 0) {
					fx = fx + pageOriginX;
					lx = lx + pageOriginX;
				}

				core.setNotePosEx(core.objID, contentView.currNodeName,
						fx, fy, lx, ly, 1);
				boolean iswritenode = true;

				if (contentView.currNodeType == 3) {
					iswritenode = false;
				}
				// A touch within nodeSizeChange of the right edge switches to resize (9), unless
				// the node type is 3. Example: right edge 300 and nodeSizeChange 20 resize for x
				// 280..320, with y from the top minus 20 to the bottom plus 20. A touch inside the
				// box starts a drag, and anything else cancels node dragging.
				if (iswritenode
						&& (currX >= lx - contentView.nodeSizeChange && currX <= lx
								+ contentView.nodeSizeChange)
						&& (currY >= fy - contentView.nodeSizeChange && currY <= ly
								+ contentView.nodeSizeChange)) {
					contentView.CurrAction = 9;
					touchDragStartX = currX;
					touchDragStartY = currY;
					touchInitialOriginX = pageOriginX;
					touchInitialOriginY = pageOriginY;

				} else if ((currX >= fx && currX <= lx)
						&& (currY >= fy && currY <= ly)) {
					touchDragStartX = currX;
					touchDragStartY = currY;
					touchInitialOriginX = pageOriginX;
					touchInitialOriginY = pageOriginY;
					contentView.candragNode = true;
					contentView.xukuangDraw = 1;
					contentView.xukuangnode = contentView.currNodeName;
					dragNode(event, nodeinfoArr);
				} else {
					contentView.candragNode = false;
				}
				break;
			default:
				break;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			contentView.fingerNum = event.getPointerCount();
			// Moves with more than two pointers are ignored, and finger moves are ignored while
			// gestures are off.
			if (contentView.fingerNum > 2) {
				break;
			} else {
				contentView.fingerType = event.getToolType(0);
			}
			if (!contentView.allowGesture) {
				if (contentView.fingerType == MotionEvent.TOOL_TYPE_FINGER) {
	
					break;
				}
			
			}
			// A stylus returns to pen mode if pen was the mode before the gesture.
			if (contentView.fingerType == MotionEvent.TOOL_TYPE_STYLUS && contentView.CurrOldAction == 4) {
				contentView.CurrAction = 4;
			}
			switch (contentView.CurrAction) {
			case 1:
				if (!contentView.candragNode) {
					dragPDF(event);
				} else {
					String[] dragNodeInfoArr = contentView.nodeInfos.split(";");
					contentView.xukuangDraw = 1;
					contentView.xukuangnode = contentView.currNodeName;
					dragNode(event, dragNodeInfoArr);
				}
				break;
			case 3:
				drawPen(currX, currY, 2, getPressure(event));
				break;
			case 4:
				if (contentView.fingerType == MotionEvent.TOOL_TYPE_STYLUS) {
					drawPenHistoryAll(event, 0);
				} else {
					int pressure = getPressure(event);
					drawPen(currX, currY, 0, pressure);
				}
				break;
			case 2:
				// Draws a draft at the new scale now and schedules a full render 100 ms later.
				// Each move cancels the previous timer, so only the last pinch position is
				// rendered at full quality.
				if (contentView.fingerNum != 1) {
					float savedPageScale = spacing(event)
							* touchInitialScale
							/ touchInitialSpacing;
					midpoint(newtouchZoomMidpoint, event);
					setPageScaleTo(savedPageScale, newtouchZoomMidpoint, true);
					oldtouchZoomMidpoint.x = newtouchZoomMidpoint.x;
					oldtouchZoomMidpoint.y = newtouchZoomMidpoint.y;
					if (contentView.b) {
						contentView.t.cancel();
						contentView.b = false;
					}
					contentView.t = new Timer();
					contentView.t.schedule(
							new java.util.TimerTask() {

								@Override
								public void run() {
									setPageScaleTo(savedPageScale,
											newtouchZoomMidpoint, false);
								}
							}, 100);
					contentView.b = true;
				}
				break;

			case 8:
				if (contentView.candragNode) {
					nodeinfoArr = contentView.nodeInfos.split(";");
					contentView.xukuangDraw = 1;
					contentView.xukuangnode = contentView.currNodeName;
					dragNode(event, nodeinfoArr);
				}
				break;
			case 9:
				nodeinfoArr = contentView.nodeInfos.split(";");
				contentView.xukuangDraw = 2;
				contentView.xukuangnode = contentView.currNodeName;
				zoomNode(event, nodeinfoArr, contentView.currNodeType);
				break;
			default:
				break;
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			contentView.fingerType = event.getToolType(0);
			// With allzoom set, a second finger snapshots the spacing, scale and midpoint and
			// switches to pinch mode 2. Otherwise gestures are turned off for the rest of the
			// touch.
			if (contentView.allzoom) {
				if (contentView.CurrAction == 4
						|| contentView.CurrAction == 3) {
					contentView.CurrOldAction = contentView.CurrAction;
				}
				touchInitialSpacing = spacing(event);
			
				touchInitialScale = pageScale;
				contentView.CurrAction = 2;
				midpoint(touchZoomMidpoint, event);
				oldtouchZoomMidpoint.x = touchZoomMidpoint.x;
				oldtouchZoomMidpoint.y = touchZoomMidpoint.y;
			} else {
				contentView.allowGesture = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			contentView.allowGesture = contentView.oldallowGesture;
			if (contentView.b_t_hand) {
				contentView.t_hand.cancel();
			}
			contentView.t_hand_up = false;
			// Replaces any earlier timer. up_time_togethand ms after the last lift, HandUpTask sets
			// t_hand_up and posts viewNo to the view's handler.
			contentView.t_hand = new Timer();
			contentView.t_hand.schedule(new HandUpTask(this), contentView.up_time_togethand);
			contentView.b_t_hand = true;
			switch (contentView.CurrAction) {
			case 3:
				drawPen(currX, currY, 1, 0);
				break;
			case 4:
				drawPen(currX, currY, 1, 0);
				break;
			// Places the seal at the lift point, goes back to idle and refreshes the view.
			case 5:
				addSeal(currX, currY);
				contentView.CurrAction = 0;
				contentView.freshPDF();
				break;
			case 8:
				nodeinfoArr = contentView.nodeInfos.split(";");
				contentView.xukuangDraw = 0;
				forceRedraw(false);
				contentView.CurrAction = contentView.CurrOldAction;
				contentView.candragNode = false;
				contentView.canInsertText = false;
				contentView.tempxukuang = null;
				break;
			case 9:
				nodeinfoArr = contentView.nodeInfos.split(";");
				contentView.xukuangDraw = 0;
				zoomNode(event, nodeinfoArr, contentView.currNodeType);
				forceRedraw(false);
				contentView.CurrAction = contentView.CurrOldAction;
				contentView.tempxukuang = null;
				contentView.candragNode = false;
				contentView.canInsertText = false;
				break;
			default:
				contentView.candragNode = false;
				contentView.CurrAction = 0;
				break;
			}
			// After the per-mode handling, pen or eraser mode saved at touch-down is restored, so
			// a pinch made while writing returns to writing.
			if (contentView.CurrOldAction == 3 || contentView.CurrOldAction == 4) {
				contentView.CurrAction = contentView.CurrOldAction;
			}
			contentView.CurrOldAction = 0;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		
		return true;
	}

	/**
	 * Clearing bitmap makes the next freshScreen allocate and attach a new one. The page-image
	 * cache limit is chosen from one eighth of getmem_UNUSED: above 32, 16 or 8 MiB it is set to
	 * that size, and below 8 MiB it is not set. For example 200 MiB gives an eighth of 25 MiB, so
	 * the limit is 16 MiB.
	 */
	public int openFile(String inFullFileName) {
		bitmap = null;

		int ret = core.openFile(inFullFileName);

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		// Queues a jump to the first page, which the drawing loop performs.
		changePage(Integer.MIN_VALUE);
		return ret;
	}

	/**
	 * Same cache sizing and first-page jump as openFile, but the current bitmap is kept.
	 */
	public int openTempFile(String inFullFileName) {
		int ret = core.openTempFile(inFullFileName);

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		changePage(Integer.MIN_VALUE);
		return ret;
	}

	public int openFile(String inFullFileName, int z) {
		bitmap = null;
		int ret = core.openFile(inFullFileName, z);

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		changePage(Integer.MIN_VALUE);
		return ret;
	}

	public int openTempFile(byte[] inArrayFile) {
		int ret = core.openTempFile(inArrayFile);

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		changePage(Integer.MIN_VALUE);
		return ret;
	}

	public int openFile(byte[] format) {
		bitmap = null;

		int ret = core.openFile(format);

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		changePage(Integer.MIN_VALUE);
		return ret;
	}

	/**
	 * Opens through opensealFile with the same bitmap reset, cache sizing and first-page jump as
	 * openFile.
	 */
	private int openSealfile() {
		bitmap = null;

		int ret = core.opensealFile();

		long currentmem = contentView.getmem_UNUSED(contentView.context);
		if ((currentmem / (double) 8) > (double) 1024 * 1024 * 32) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 32)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 16) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 16)));
		} else if ((currentmem / (double) 8) > (double) 1024 * 1024 * 8) {
			core.setValue(core.objID, "SET_PAGEIMGCACHE_MAXSIZE",
					String.valueOf((int) (1024 * 1024 * 8)));
		}

		changePage(Integer.MIN_VALUE);
		return ret;
	}

	public int login(String sealUniqueNumber, int daojishi, String pwdseal) {
		int code = core.login(core.objID, sealUniqueNumber, daojishi, pwdseal);
		return code;
	}


	public void run() {

		// Page change first, so the opening pass goes to actionPageNum and fits it to the screen.
		contentView.action = 3;

		while (true) {

			// DIE is checked before taking the lock, so a DIE request ends the loop at the top of
			// the next pass.
			if (contentView.action == DIE)
				break;
			synchronized (this) {
				// With no pages loaded there is nothing to draw, so the thread sleeps until woken.
				if (core.numPages == 0)
					contentView.action = SLEEP;

				// The wait is in a loop, so an early wake-up or an interrupt waits again until a
				// real code arrives.
				while (contentView.action == SLEEP) {
					wakeMe = true;
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				switch (contentView.action) {
				case REDRAW:
				case 3:
				case REDRAWDRAFT:
					// The patch is computed under the lock, so origin and scale cannot change
					// halfway through.
					computePageInfo();
					break;
				}
				// The code is copied to localAction and reset to SLEEP. A request made while this
				// pass is drawing sets action again and is handled on the next pass. The drawing
				// itself runs outside the lock, so synchronized callers are not held up while a
				// frame renders.
				contentView.localAction = contentView.action;
				if (contentView.action != DIE) {
					contentView.action = SLEEP;
				}

			}

			switch (contentView.localAction) {
			case REDRAW:
			case REDRAWDRAFT:
				freshScreen();
				break;

			case 3:
				// go to actionPageNum and fit it to the screen
				core.gotoPageNew(actionPageNum);
				scalePageToScreen();
				break;
			}
		}
	}

	/**
	 * Example: starting origin (-100, 0) with the finger moved from (500, 500) to (450, 520) gives
	 * (-150, 20) before clamping. The draft draw happens now, and the full draw and page-turn
	 * check run 100 ms after the last move.
	 */
	public void dragPDF(MotionEvent event) {
		float x = touchInitialOriginX + event.getX() - touchDragStartX;
		float y = touchInitialOriginY + event.getY() - touchDragStartY;

		setPageOriginTo((int) (x + .5), (int) (y + 0.5), true);

		if (contentView.b) {
			contentView.t.cancel();
			contentView.b = false;
		}
		contentView.t = new Timer();
		contentView.t.schedule(new java.util.TimerTask() {

			@Override
			public void run() {
				setPageOriginTo((int) (x + .5), (int) (y + 0.5), false);
			}
		}, 100);
		contentView.b = true;

	}

	/**
	 * Moves the node by the finger's travel since touch-down, measured from the box in the node
	 * info, so repeated moves do not add up. Right and bottom are passed as 0.
	 */
	public void dragNode(MotionEvent event, String[] uploadNodeInfoArr) {

		float x = event.getX() - touchDragStartX;
		float y = event.getY() - touchDragStartY;
		int Lx = Integer.parseInt(uploadNodeInfoArr[4]) + (int) x;
		int Ly = Integer.parseInt(uploadNodeInfoArr[5]) + (int) y;
		int Lr = Integer.parseInt(uploadNodeInfoArr[6]) + (int) x;
		int Lb = Integer.parseInt(uploadNodeInfoArr[7]) + (int) y;
		core.setNotePos(core.objID, uploadNodeInfoArr[0], Lx, Ly, 0, 0);
		
		contentView.freshPDF();

	}

	/**
	 * Keeps the top-left corner fixed and moves the right and bottom edges by the finger's travel.
	 * A box that would collapse or flip is ignored. Type 10 is kept at least defalutNodeW wide:
	 * left 100, right 130 and defalutNodeW 80 store a right edge of 180.
	 */
	public void zoomNode(MotionEvent event, String[] uploadNodeInfoArr,
			int notetype) {

		float x = event.getX() - touchDragStartX;
		float y = event.getY() - touchDragStartY;
		int Lx = Integer.parseInt(uploadNodeInfoArr[4]);
		int Ly = Integer.parseInt(uploadNodeInfoArr[5]);
		int Lr = Integer.parseInt(uploadNodeInfoArr[6]) + (int) x;
		int Lb = Integer.parseInt(uploadNodeInfoArr[7]) + (int) y;
		if (Lb > Ly && Lr > Lx) {
			if (notetype == 10 && Lr - Lx < contentView.defalutNodeW) {
				core.setNotePos(core.objID, uploadNodeInfoArr[0], Lx, Ly, Lx
						+ contentView.defalutNodeW, Lb);
			} else {
				core.setNotePos(core.objID, uploadNodeInfoArr[0], Lx, Ly, Lr,
						Lb);
			}
		}
		forceRedraw(true);
	}

	public int setValue(String propName, String propValue) {
		return core.setValue(core.objID, propName, propValue);
	}


	/**
	 * Background clearing is turned off when the page background is decoded or translucent mode is
	 * on. Decoding also turns on background pre-fill for new bitmaps. The new page is then shown
	 * and pen mode (4) is selected.
	 */
	public int InsertEmptyPage(int width, int height, int pageNo,
			boolean enableDecode) {
		core.openFile();
		if (enableDecode) {
			core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
			isSetbackGround = true;
		} else {
			if (!(contentView.enableTranslate)) {
				core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "1");
			} else {
				core.setValue(core.objID, "SET_DRAWPAGE_CLEARBK", "0");
			}

		}
		int ret = core.insertEmptyPage(width, height, pageNo);
		gotoPage(pageNo);
		contentView.CurrAction = 4;
		return ret;
	}

	/**
	 * The touch point becomes a position in the scaled page (screen x - dstRect.left +
	 * srcRect.left + patchX), is divided by the scale, then normalised. Example: x 540 with patchX
	 * 460 gives 1000; at scale 2 that is 500, and on a page 1000 wide it becomes 25000.
	 */
	public void addSeal(float x, float y) {
		// page coordinates are passed in units of 1/50000 of the page size
		int currentTouchPageX = (int) ((x - dstRect.left + srcRect.left + patchX)
				/ pageScale * 50000 / core.pageWidth + 0.5);
		int currentTouchPageY = (int) ((y - dstRect.top + srcRect.top + patchY)
				/ pageScale * 50000 / core.pageHeight + 0.5);

		String printimgpath = contentView.sealPath;
		
		core.addSealNew(actionPageNum, currentTouchPageX, currentTouchPageY,
				printimgpath, contentView.pfxPath, contentView.pfxPwd,
				contentView.S_ID, contentView.sealMode);
		
	}

	public void drawPen(float x, float y, int drawMode, int pressure) {
		// Offset between screen and bitmap coordinates. Points are sent to the core in bitmap
		// space, and the dirty rectangle it returns is shifted back to the screen.
		float migx = this.dstRect.left - this.srcRect.left;
		float migy = this.dstRect.top - this.srcRect.top;
		int[] intArray = null;
		intArray = core.drawPen(core.objID, drawMode, x - migx + 0.5F, y
				- migy + 0.5F, pressure);
		int newX1 = -1;
		int newY1 = -1;
		int newX2 = -1;
		int newY2 = -1;
		// When the core returns no four-value rectangle, all edges stay -1.
		if (!(intArray == null || intArray.length != 4)) {
			newX1 = intArray[0];
			newY1 = intArray[1];
			newX2 = intArray[2];
			newY2 = intArray[3];

		}
		Rect r = new Rect(newX1, newY1, newX2, newY2);
		r = new Rect(newX1 + (int) migx, newY1 + (int) migy, newX2
				+ (int) migx, newY2 + (int) migy);
		// Eraser strokes repaint the whole surface; pen strokes lock only the dirty rectangle.
		if (contentView.CurrAction == 3) {

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(null);

				synchronized (holder) {
					doDraw(canvas);
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		} else {
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(r);

				synchronized (holder) {
					if (canvas == null) {
						return;
					} else {
						int x1 = r.left;
						int y1 = r.top;
						int x2 = r.right;
						int y2 = r.bottom;
						Rect src = new Rect(x1 - (int) migx, y1 - (int) migy, x2
								- (int) migx, y2 - (int) migy);
						// the first two draws repaint the whole page, later ones only the dirty region
						doubleBuffer++;
						if (doubleBuffer > 2) {
							canvas.drawBitmap(bitmap, src, r, null);
						} else {
							canvas.drawBitmap(bitmap, srcRect, dstRect, null);
						}

					}
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}

			}
		}
	}

	/**
	 * Sends every historical sample of the move to the core and takes the union of the dirty
	 * rectangles it returns. -1 marks an edge not yet set.
	 */
	public void drawPenHistoryAll(MotionEvent event, int drawMode) {

		int historySize = event.getHistorySize();
		float migx = this.dstRect.left - this.srcRect.left;
		float migy = this.dstRect.top - this.srcRect.top;
		int[] intArray = null;
		int newX1 = -1;
		int newX2 = -1;
		int newY1 = -1;
		int newY2 = -1;
		for (int i = 0; i < historySize; i++) {
			float x = event.getHistoricalX(i);
			float y = event.getHistoricalY(i);
			float pressure = event.getHistoricalPressure(i);
			intArray = core.drawPen(core.objID, drawMode, 0.5f + (x - migx),
					(y - migy) + 0.5f, getPressure(pressure));
			if (!(intArray == null || intArray.length != 4)) {
				if (newX1 == -1) {
					newX1 = intArray[0];
				} else {

					newX1 = newX1 > intArray[0] ? intArray[0] : newX1;
				}
				if (newY1 == -1) {
					newY1 = intArray[1];
				} else {

					newY1 = newY1 > intArray[1] ? intArray[1] : newY1;
				}
				if (newX2 == -1) {
					newX2 = intArray[2];
				} else {

					newX2 = newX2 < intArray[2] ? intArray[2] : newX2;
				}
				if (newY2 == -1) {
					newY2 = intArray[3];
				} else {

					newY2 = newY2 < intArray[3] ? intArray[3] : newY2;
				}

			}
		}
		Rect r = new Rect(newX1, newY1, newX2, newY2);
		r = new Rect(newX1 + (int) migx, newY1 + (int) migy, newX2
				+ (int) migx, newY2 + (int) migy);
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas(r);

			synchronized (holder) {
				if (canvas == null) {
					return;
				}
				int x1 = r.left;
				int y1 = r.top;
				int x2 = r.right;
				int y2 = r.bottom;
				Rect src = new Rect(x1 - (int) migx, y1 - (int) migy, x2
						- (int) migx, y2 - (int) migy);

				doubleBuffer++;
				if (doubleBuffer > 2) {

					canvas.drawBitmap(bitmap, src, r, null);
				} else {
					canvas.drawBitmap(bitmap, srcRect, dstRect, null);
				}
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Draws a node outline straight into the page bitmap, so it appears at the next copy to the
	 * surface. When showonlyleftdownpoint is true, a circle of radius nodeSizeChange is added at
	 * the (xscreen2, yscreen2) corner.
	 */
	public void drawxukuang(int xscreen1, int yscreen1, int xscreen2,
			int yscreen2, boolean showonlyleftdownpoint) {
		Canvas canvas = new Canvas(bitmap);
		Paint linepaint = new Paint();
		linepaint.setStyle(Paint.Style.FILL);
		linepaint.setAlpha(125);
		linepaint.setColor(contentView.xukuangColor);
		Rect dstRectex = new Rect();
		dstRectex.left = xscreen1 - 2;
		dstRectex.top = yscreen1 - 2;
		dstRectex.right = xscreen2 + 2;
		dstRectex.bottom = yscreen2 + 2;
		canvas.drawLine(xscreen1, yscreen1, xscreen2, yscreen1, linepaint);
		canvas.drawLine(xscreen1, yscreen1, xscreen1, yscreen2, linepaint);
		canvas.drawLine(xscreen1, yscreen2, xscreen2, yscreen2, linepaint);
		canvas.drawLine(xscreen2, yscreen1, xscreen2, yscreen2, linepaint);
		if (showonlyleftdownpoint) {
			RectF mOval = new RectF();
			mOval.left = xscreen2 - contentView.nodeSizeChange;
			mOval.top = yscreen2 - contentView.nodeSizeChange;
			mOval.right = xscreen2 + contentView.nodeSizeChange;
			mOval.bottom = yscreen2 + contentView.nodeSizeChange;
			canvas.drawOval(mOval, linepaint);
		}
		if (contentView.CurrAction == 11) {

			String nodexml = core.getValueEx(core.objID,
					contentView.xukuangnode, 120, "", 0, "");
			if (!nodexml.startsWith("errorcode")) {

				String nodeIDencode = core.getValueEx(core.objID,
						nodexml, 8, "", 0, "");
				String nodeIDencodenum = core.getValueEx(core.objID,
						nodexml, 9, "", 0, "");
				String nodenum = core.getValueEx(core.objID,
						nodexml, 6, "", 0, "");
				String nodeIDencodename = core.getValueEx(core.objID,
						nodexml, 7, "", 0, "");
				int px = Integer.parseInt(nodenum);
				int py = Integer.parseInt(nodeIDencodename);
				int psidw = Integer.parseInt(nodeIDencode);
				int psidh = Integer.parseInt(nodeIDencodenum);

				float[] tw_fp_1 = contentView
						.getScreenXYFormPageXY(px + psidw, py);
				float[] tw_fp_2 = contentView
						.getScreenXYFormPageXY(px + psidw, py + psidh);
				canvas.drawLine(tw_fp_1[0] + 10, tw_fp_1[1],
						tw_fp_2[0] + 10, tw_fp_2[1], linepaint);
			}

		}
	}

	/**
	 * Value 6 gives the node's page x, 7 its y, 8 its width and 9 its height. These are converted
	 * to screen points and then to bitmap points: when the page is narrower or shorter than the
	 * screen, the centring offset is removed, which is 140 for a page 800 wide on a screen 1080
	 * wide.
	 */
	public void drawxukuang(String xukuangnode, boolean showonlyleftdownpoint) {
		String linewidth = core.getValueEx(core.objID, xukuangnode,8, "", 0, "");
		String textheight = core.getValueEx(core.objID, xukuangnode, 9, "", 0,
				"");
		String pagex = core.getValueEx(core.objID, xukuangnode, 6, "", 0, "");
		String pagey = core.getValueEx(core.objID, xukuangnode, 7, "", 0, "");
		int px = Integer.parseInt(pagex);
		int py = Integer.parseInt(pagey);
		int psidw = Integer.parseInt(linewidth);
		int psidh = Integer.parseInt(textheight);
		float[] tw_fp_1 = contentView.getScreenXYFormPageXY(px, py);
		float[] tw_fp_2 = contentView.getScreenXYFormPageXY(px + psidw, py
				+ psidh);
		int contentviewWidth = screenWidth;
		int contentviewHeight = screenHeight;
		if (pageWidth < contentviewWidth) {
			tw_fp_1[0] = tw_fp_1[0] - (contentviewWidth - pageWidth) / 2;
			tw_fp_2[0] = tw_fp_2[0] - (contentviewWidth - pageWidth) / 2;
		}
		if (pageHeight < contentviewHeight) {
			tw_fp_1[1] = tw_fp_1[1] - (contentviewHeight - pageHeight) / 2;
			tw_fp_2[1] = tw_fp_2[1] - (contentviewHeight - pageHeight) / 2;
		}
		drawxukuang((int) (tw_fp_1[0]), (int) (tw_fp_1[1]), (int) (tw_fp_2[0]),
				(int) (tw_fp_2[1]), showonlyleftdownpoint);
	}

}
