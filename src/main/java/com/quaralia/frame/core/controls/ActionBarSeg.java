/*
 * Builds a row of equal-width text buttons with a separate highlight view that slides under the
 * selected button. build() stacks two centred horizontal rows in this RelativeLayout. The first
 * row holds plain placeholder views, one of which carries the highlight drawable, and it is added
 * first so it draws beneath the row of transparent buttons. A click finds the button's index and
 * calls selectSegment, which moves the highlight by whole item steps, recolours the button texts
 * and reports the index to segListener. build() must run before any selection, because it creates
 * btnContainer and highlightView.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.frame.core.dimen.DensityUtil2;
import com.quaralia.frame.core.resource.ResourceUtil;

/**
 * 动态SeparateBar
 */
public class ActionBarSeg extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private SegActionListener segListener;
    private String[] titles;
    /**
     * Pixel offsets of the highlight from its laid-out position at initialIndex; currentX starts
     * at 0 and accumulates each move.
     */
    private float currentX, targetX;
    private int currentIndex;
    private LinearLayout btnContainer;
    private View highlightView;

    /**
     * Drawable resource id given to the highlight view in build().
     */
    private int highlightRes;

    private int initialIndex;

    /**
     * These values are passed through DensityUtil2.dp2px before use; textSize is applied in sp.
     */
    private int itemWidth = 65, itemHeight = 30,itemMargin=10;
    private float textSize=14;
    private int textColor=Color.WHITE;


    /**
     * @param segListener SegActionListener
     * @param titles      （length >=1）
     * @param highlightRes R.drawable.xx
     * @param initialIndex 0~
     */
    public ActionBarSeg(Context context, SegActionListener segListener, String[] titles, int highlightRes, int initialIndex) {
        super(context);

        this.context = context;
        this.segListener = segListener;
        this.titles = titles;

        this.initialIndex = initialIndex;
        this.highlightRes = highlightRes;
    }


	/* 动画 */

    /**
     * 滑动动画
     *
     * @param fromXDelta 与布局X坐标差量
     */
    private void slideHighlight(long duration, float fromXDelta, float toXDelta) {

        // setFillAfter keeps the view drawn at toXDelta after the animation ends, but its layout
        // position never changes, so the next move must start from that same offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        highlightView.startAnimation(translateAnimation);
    }

    /**
     * @return X距离变化值
     */
    private float getItemStep() {

        // One step is an item width plus the gap between items; if dp2px turns 75 into 150, moving
        // from index 0 to 2 shifts the highlight by 300 px.
        return DensityUtil2.dp2px(context, itemMargin + itemWidth);

    }

    /* 颜色 */

    /**
     * 设置高亮颜色
     */
    private void setHighLightColor(View activeView) {
        // The cast holds because only Buttons are added to btnContainer.
        Button activeBtn = (Button) activeView;

        activeBtn.setTextColor(getResources().getColor(ResourceUtil.getColorId("nav_bar_text")));
    }

    /* 创建 */

    public ActionBarSeg build() {

        int count = titles.length;

        int currentItemWidth = DensityUtil2.dp2px(context, itemWidth);
        int currentItemHeight = DensityUtil2.dp2px(context, itemHeight);
        int currentMargin = DensityUtil2.dp2px(context, itemMargin);

        btnContainer = new LinearLayout(context);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        btnContainer.setGravity(Gravity.CENTER);

        LinearLayout highContainer = new LinearLayout(context);
        highContainer.setOrientation(LinearLayout.HORIZONTAL);
        highContainer.setGravity(Gravity.CENTER);

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentItemWidth, currentItemHeight);
            View btn = new View(context);
            btn.setPadding(0, 0, 0, 0);
            
            // Only the placeholder at initialIndex shows the highlight drawable; the others are
            // transparent and only reserve space.
            if (i != initialIndex) {
                params.setMargins(currentMargin, 0, 0, 0);
                btn.setBackgroundColor(Color.TRANSPARENT);
            } else {
                btn.setBackgroundResource(highlightRes);
                this.highlightView = btn;
            }
            btn.setLayoutParams(params);
            highContainer.addView(btn);

        }
        // Both rows use these same params, so they overlap, each centred in this layout.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(highContainer, lp);

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentItemWidth, currentItemHeight);
            Button btn = new Button(context);
            btn.setPadding(0, 0, 0, 0);
            // Every button except the first gets a left margin, which makes the gap between
            // neighbours.
            if (i != 0) {
                params.setMargins(currentMargin, 0, 0, 0);
            }
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setOnClickListener(this);
            btn.setLayoutParams(params);

            // Buttons start in textColor; the selected one is recoloured after the loop.
            btn.setTextColor(textColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            btn.setGravity(Gravity.CENTER);

            btn.setText(titles[i]);
            btnContainer.addView(btn);
        }

        addView(btnContainer, lp);

        // segListener must be set, because it is told the initial index here, before any click.
        currentIndex = initialIndex;
        segListener.segAction(initialIndex);
        setHighLightColor(btnContainer.getChildAt(currentIndex));


        return this;
    }

    /**
     * 选择分段
     *
     * @param index 分段索引 0~
     */
    public void selectSegment(int index) {

        // Example: with currentIndex 2, currentX 300 and a 150 px step, choosing index 1 gives
        // targetX 150, and the animation runs from 300 to 150.
        targetX = currentX + getItemStep() * (index - currentIndex);

        slideHighlight(200, currentX, targetX);

        currentX = targetX;
        currentIndex = index;

        // Only the selected button gets the nav_bar_text colour; all others are reset to the white
        // colour resource.
        for (int j = 0; j < btnContainer.getChildCount(); j++) {

            View view = btnContainer.getChildAt(j);

            if (index == j) {

                setHighLightColor(view);

            } else {

                Button btn = (Button) view;
                btn.setTextColor(getResources().getColor(ResourceUtil.getColorId("white")));
            }

        }

        // The listener is called even when index equals the previous index; in that case the
        // highlight does not move.
        segListener.segAction(index);

    }

    public void onClick(View v) {

        // The clicked view is matched by identity to find its index; only the buttons have this
        // listener.
        for (int i = 0; i < btnContainer.getChildCount(); i++) {

            if (v == btnContainer.getChildAt(i)) {

                selectSegment(i);

            }
        }

    }

}
