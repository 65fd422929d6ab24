// Stand-in for the ldrawer library (not served): the drawer indicator that turns into an arrow.
package com.ikimuhendis.ldrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Three bars at progress 0, an arrow pointing to the start at progress 1.
 */
public abstract class DrawerArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private float mProgress;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mSize = Math.round(24 * density);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
    }

    public abstract boolean isLayoutRtl();

    public void setProgress(float progress) {
        mProgress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float half = mSize * 0.375f;
        float gap = mSize * 0.25f;
        float p = mProgress;
        canvas.save();
        if (isLayoutRtl()) {
            canvas.scale(-1, 1, cx, cy);
        }
        float left = cx - half;
        canvas.drawLine(left, cy, cx + half, cy, mPaint);
        // The outer bars' left ends slide onto the middle bar's left end: the arrow's head.
        canvas.drawLine(left, cy - gap * (1 - p), cx + half - p * half, cy - gap - p * (half - gap), mPaint);
        canvas.drawLine(left, cy + gap * (1 - p), cx + half - p * half, cy + gap + p * (half - gap), mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
