// Stand-in for the circle progress bar widget (not served by any registry): draws a ring whose
// finished part follows the progress (0-100), with the percentage in its middle.
package com.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressbar extends View {
    private int normalColor = 0xFFCCCCCC;
    private int finishedColor = 0xFF3F9AE8;
    private boolean textVisible = true;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalBorderColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setFinishedBorderColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(normalColor);
        canvas.drawOval(oval, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        if (textVisible) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
