/*
 * A ListView whose rows can be swiped sideways and dismissed while ordinary taps still click rows.
 * onTouchEvent routes down, move and up events to handleDown, handleMove and handleUp, which share
 * the start point, touched row and velocity tracker for one gesture. A horizontal drag cancels the
 * list's own handling and moves the row; on release the row slides off or snaps back. An optional
 * swipe-refresh view is disabled while a swipe runs.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.frame.xtcs.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MessageAlertListView extends ListView {

	private float downX;
	private float downY;
	private boolean swiping;
	private VelocityTracker velocityTracker;
	int downPosition;
	View downView;
	private int downViewWidth;

	private View swipeRefreshLayout;

	DismissCallback dismissCallback;

	private int touchSlop;

	private int minFlingVelocity;

	private int maxFlingVelocity;

	/**
	 * The animation time for elements revert back to their initial state or
	 * moving into place.
	 */
	protected long animationTime = 200;

	public MessageAlertListView(Context context) {
		this(context, null);
	}

	public MessageAlertListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageAlertListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		// The fling threshold is eight times the system minimum, so only fast flicks dismiss a row
		// that has moved less than a third of its width.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;

		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

	}

	private void handleDown(MotionEvent motionEvent) {
		// A tracker left from an earlier gesture is recycled. A new one is obtained only when the
		// touch lands on a row, and that is what the move and up handlers test for.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		downX = motionEvent.getX();
		downY = motionEvent.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		if (downPosition != AdapterView.INVALID_POSITION) {
			// Positions are adapter positions, while children are counted from the first visible
			// row; for example, position 12 with first visible 10 is child 2.
			downView = getChildAt(downPosition - getFirstVisiblePosition());
			if (downView != null) {
				downViewWidth = downView.getWidth();
			}
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(motionEvent);
		}
	}

	final void animateDismiss(final View dismissView, final int dismissPosition) {
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();

		// Shrinks the row from its current height to 0 over animationTime. The update listener
		// applies each value, and the end listener reports the position and restores the row.
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(animationTime);

		animator.start();
		animator.addListener(new DismissAnimatorListener(this, dismissPosition, dismissView, originalHeight));
		animator.addUpdateListener(new DismissUpdateListener(this, lp, dismissView));
	}

	private boolean handleMove(MotionEvent motionEvent) {
		boolean returnValue = true;
		// Without a tracked row, the move is left entirely to the ListView.
		if (velocityTracker == null || downView == null) {
			returnValue = super.onTouchEvent(motionEvent);
		} else {
			velocityTracker.addMovement(motionEvent);
			float offsetX = motionEvent.getX() - downX;
			float offsetY = motionEvent.getY() - downY;
			// A swipe begins once the horizontal offset passes the touch slop while the vertical
			// offset stays inside it. The ListView then gets an ACTION_CANCEL so it abandons its
			// own handling of this gesture.
			if (Math.abs(offsetX) > touchSlop && Math.abs(offsetY) < touchSlop) {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setEnabled(false);
				}
				swiping = true;
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(cancelEvent);
			}

			if (swiping) {
				ViewHelper.setTranslationX(downView, offsetX);
				if (Build.VERSION.SDK_INT >= 21) {
					// From API 21 on, the row must contain the card view with this id; its
					// elevation is raised while the row is dragged.
					downView.findViewById(R.id.moa_message_alert_adapter_cardview).setElevation(10);
				}
			} else {
				returnValue = super.onTouchEvent(motionEvent);
			}
		}
		return returnValue;
	}

	private void handleUp(MotionEvent motionEvent) {
		// A tap is a release within 20 pixels vertically of the press, with no swipe, landing on
		// some row. The click goes to the row recorded at press time.
		if (Math.abs(downY - motionEvent.getY()) < 20 && !swiping) {
			if (pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY()) >= 0) {
				performItemClick(downView, downPosition, 0);
				// The ListView's own tap is cancelled, so that ACTION_UP does not click the row again.
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				onTouchEvent(cancelEvent);
			}
		}
		if (velocityTracker != null && downView != null && swiping) {
			float deltaX = motionEvent.getX() - downX;
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = Math.abs(velocityTracker.getXVelocity());
			float velocityY = Math.abs(velocityTracker.getYVelocity());

			boolean dismiss = false;
			boolean dismissRight = false;
			// Dismissal needs either a drag beyond a third of the row width (for example, more
			// than 300 px for a 900 px row) or a mostly horizontal fling between the scaled
			// minimum and maximum speed. The sign of the drag or velocity picks the side.
			if (Math.abs(deltaX) > downViewWidth / 3) {
				dismiss = true;
				dismissRight = deltaX > 0;
			} else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
				dismiss = true;
				dismissRight = velocityTracker.getXVelocity() > 0;
			}

			if (dismiss) {
				// A dismissed row slides a full width off toward that side while fading out;
				// otherwise it slides back to 0 offset and full opacity.
				ViewPropertyAnimator.animate(downView).translationX(dismissRight ? downViewWidth : -downViewWidth).alpha(0).setDuration(animationTime).setListener(new AlertCardAnimatorListener(this));
			} else {
				ViewPropertyAnimator.animate(downView).translationX(0).alpha(1).setDuration(animationTime).setListener(new AlertCardElevationListener(this));
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			swiping = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnValue;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			handleDown(event);
			returnValue = super.onTouchEvent(event);
			break;
		}

		case android.view.MotionEvent.ACTION_MOVE:

		{
			returnValue = handleMove(event);
			break;
		}

		case MotionEvent.ACTION_UP: {
			// Refresh is re-enabled on every release, before handleUp, whether or not a swipe took
			// place.
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setEnabled(true);
			}
			handleUp(event);
			returnValue = super.onTouchEvent(event);
			break;
		}

		default:
			returnValue = super.onTouchEvent(event);
			break;
		}

		return returnValue;
	}

	/**
	 * Sets the DismissCallback for this list view. It is called with the
	 * position of an item once its dismiss animation has finished; the
	 * DismissCallback is responsible for updating the underlying adapter.
	 *
	 * @param dismissCallback
	 *            The DismissCallback to use when an item has been dismissed.
	 */
	public void setOnDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	public void setSwipeRefreshLayout(View swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	/**
	 * Sets the animation time when the user drops a card after swipe.
	 * 
	 * @param animationTime
	 *            milliseconds
	 */
	public void setmAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

}
