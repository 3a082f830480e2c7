// Stand-in for the swipe-menu list library (not served by any registry): a ListView whose rows slide
// left on a horizontal drag to show the items of their SwipeMenu; a tap on an item reports it.
package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private OnSwipeListener swipeListener;
    private SwipeRefreshLayout refreshLayout;
    private boolean swipeEnable = true;
    private boolean refreshWasEnabled;
    private final int slop;
    private float downX, downY;
    private Row touchRow, openRow;
    private int startScroll;
    /** Gesture state: 0 undecided, 1 swiping a row, 2 scrolling the list, 3 swallowed, 4 tap on an open row. */
    private int mode;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /** The pull-to-refresh layout around this list is held off while a row is dragged sideways. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    public void setSwipeEnable(boolean enable) {
        this.swipeEnable = enable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private Row rowAt(float x, float y) {
        int p = pointToPosition((int) x, (int) y);
        View v = p == INVALID_POSITION ? null : getChildAt(p - getFirstVisiblePosition());
        return v instanceof Row ? (Row) v : null;
    }

    private void cancelSuper(MotionEvent ev) {
        MotionEvent c = MotionEvent.obtain(ev);
        c.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(c);
        c.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            mode = 0;
            touchRow = rowAt(downX, downY);
            startScroll = touchRow == null ? 0 : touchRow.getScrollX();
            if (openRow != null && openRow != touchRow) {
                // A touch anywhere but on the open row only closes its menu.
                openRow.scrollTo(0, 0);
                openRow = null;
                mode = 3;
                return true;
            }
            if (openRow != null && downX < openRow.getWidth() - openRow.getScrollX()) {
                mode = 4;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == 3) {
                return true;
            }
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if ((mode == 0 || mode == 4) && Math.abs(dy) > slop && Math.abs(dy) >= Math.abs(dx)) {
                mode = 2;
            } else if ((mode == 0 || mode == 4) && Math.abs(dx) > slop && swipeEnable && touchRow != null
                    && touchRow.menuWidth > 0) {
                mode = 1;
                cancelSuper(ev);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (refreshLayout != null) {
                    refreshWasEnabled = refreshLayout.isEnabled();
                    refreshLayout.setEnabled(false);
                }
                if (swipeListener != null) {
                    swipeListener.onSwipeStart(touchRow.position);
                }
            }
            if (mode == 1) {
                touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth, (int) (startScroll - dx))), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mode == 3) {
                return true;
            }
            if (mode == 1) {
                // The row settles open when more than half of its menu shows.
                boolean open = touchRow.getScrollX() * 2 > touchRow.menuWidth;
                // The row jumps straight to open or closed with scrollTo, and during the drag it
                // follows the finger with no fling; the public library's rows slide open and shut
                // with a Scroller animation instead.
                touchRow.scrollTo(open ? touchRow.menuWidth : 0, 0);
                openRow = open ? touchRow : null;
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(refreshWasEnabled);
                }
                if (swipeListener != null) {
                    swipeListener.onSwipeEnd(touchRow.position);
                }
                return true;
            }
            if (mode == 4 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // A tap on the content of the open row closes its menu instead of clicking the row.
                cancelSuper(ev);
                openRow.scrollTo(0, 0);
                openRow = null;
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** One list row: the adapter's view, with the menu laid out just right of it. */
    private final class Row extends ViewGroup {
        View content;
        final LinearLayout menuView;
        int position;
        int menuWidth;

        Row(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                View item = itemView(menu.getMenuItems().get(i));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuListener != null) {
                            menuListener.onMenuItemClick(position, menu, index);
                        }
                        scrollTo(0, 0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(item);
            }
            setContent(content);
            addView(menuView);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup old = (ViewGroup) view.getParent();
            if (old != null) {
                old.removeView(view);
            }
            addView(view, 0);
        }

        private View itemView(SwipeMenuItem it) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            v.setGravity(Gravity.CENTER);
            v.setLayoutParams(new LinearLayout.LayoutParams(it.width > 0 ? it.width : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
            v.setBackgroundDrawable(it.background);
            v.setClickable(true);
            v.setFocusable(false);
            if (it.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(it.icon);
                v.addView(icon);
            }
            if (it.title != null) {
                TextView title = new TextView(getContext());
                title.setText(it.title);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.titleSize);
                title.setTextColor(it.titleColor);
                v.addView(title);
            }
            return v;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            LayoutParams lp = content.getLayoutParams();
            int hs = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hs);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth = menuView.getMeasuredWidth();
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            content.layout(0, 0, w, b - t);
            // The menu is always laid out to the right of the content, so a row opens only on a
            // leftward drag; the public library can also put the menu on the left through
            // setSwipeDirection.
            menuView.layout(w, 0, w + menuWidth, b - t);
        }
    }

    /** Wraps the caller's adapter so that each row carries its swipe menu. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // A row's menu is built once, when the row is first made, and a recycled row keeps
                // it. The creator gets a bare menu, unlike the public library, which sets the
                // row's view type on the menu first so that the creator can build different menus
                // for different row types.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (creator != null) {
                    creator.create(menu);
                }
                row = new Row(content, menu);
            } else if (row.content != content) {
                row.setContent(content);
            }
            row.position = position;
            row.scrollTo(0, 0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
