package com.daltator.dji.tracker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;

/**
 * Draws the tutorial's highlights: a circle around the showcased point and, while a rectangle is
 * set (screen coordinates), that rectangle with a circle at its bottom-left and top-right corners,
 * where the two fingers go (a zero-size rectangle marks one point to tap).
 */
public class TutorialShowcaseDrawer implements ShowcaseDrawer {
    private final Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mScale = 1.0f;
    private int mBackgroundColour = Color.argb(0xCC, 0, 0, 0);
    private RectF mRectangle;

    public TutorialShowcaseDrawer(Resources resources, Resources.Theme theme) {
        mRadius = resources.getDimension(R.dimen.showcase_radius);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRadius / 8);
        mRingPaint.setColor(Color.WHITE);
    }

    /** Scales the circle around the showcased point. */
    public void scaleTarget(float scale) {
        mScale = scale;
    }

    /** The rectangle to highlight in screen coordinates, or null for none. */
    public void setRectangle(RectF screenRect) {
        mRectangle = screenRect == null ? null : new RectF(screenRect);
    }

    @Override
    public void setShowcaseColour(int color) {
        mRingPaint.setColor(color);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        Canvas canvas = new Canvas(buffer);
        float r = mRadius * mScale * scaleMultiplier;
        canvas.drawCircle(x, y, r, mEraserPaint);
        canvas.drawCircle(x, y, r, mRingPaint);

        RectF rect = mRectangle;
        if (rect != null) {
            canvas.drawRect(rect, mEraserPaint);
            canvas.drawRect(rect, mRingPaint);
            canvas.drawCircle(rect.left, rect.bottom, mRadius, mRingPaint);
            canvas.drawCircle(rect.right, rect.top, mRadius, mRingPaint);
        }
    }

    @Override
    public int getShowcaseWidth() {
        return (int) (2 * mRadius * mScale);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (2 * mRadius * mScale);
    }

    @Override
    public float getBlockedRadius() {
        return mRadius * mScale;
    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        mBackgroundColour = backgroundColor;
    }

    @Override
    public void erase(Bitmap bitmap) {
        bitmap.eraseColor(mBackgroundColour);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
