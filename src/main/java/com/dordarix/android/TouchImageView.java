/*
 * Shows a drawable through a single Matrix that maps its intrinsic bounds into the view; pinch,
 * scroll and double tap edit that matrix, and every edit then passes through fixTranslation, which
 * centres or clamps the result and hands it to the ImageView. Zoom is measured against mFitScale,
 * the scale at which the whole drawable fits, so zoom 1 is the fitted image. fitImage resets the
 * matrix whenever the drawable or the view size changes. It does nothing until both a drawable and
 * a non-zero size exist. canScrollHorizontally tells a parent whether a horizontal drag can still
 * pan the image.
 */
package com.dordarix.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen image that starts fitted and centred, zooms with a pinch up to four times, toggles
 * between fitted and double size on a double tap, and pans while zoomed. A horizontal swipe goes on
 * to the enclosing pager unless the zoomed image can still pan that way.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for getZoom, so the image can grow to four times its fitted scale, not four
     * times its pixel size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * The one transform for the image; only scales and translations are ever applied, so MSCALE_X
     * alone gives the scale.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer reused by getZoom to avoid an allocation per call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Scale at which the whole drawable fits the view, set by fitImage; 1 until a drawable and a
     * size are known.
     */
    private float mFitScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type the ImageView would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so zoom
                // multiplies it into the current zoom.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are old position minus new, so they are negated to move
                // the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At zoom 2.5 the factor is 1 / 2.5 = 0.4, which lands back on 1; at exactly zoom
                // 1 the factor is 2.
                zoom(getZoom() > 1f ? 1f / getZoom() : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before this class's fields exist.
        if (mValues != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fit scale, so any zoom or pan is discarded and the image is
        // fitted again.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture stream,
        // including the first down, coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getImageRect();
        // A fitted image never pans, so the swipe is left to the parent.
        if (rect == null || getZoom() <= 1f) {
            return false;
        }
        // The one-pixel margin absorbs float rounding, so an image already at its edge is not
        // reported as scrollable.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 1080x1920 view and a 2000x1000 drawable this is min(0.54, 1.92) = 0.54, giving a
        // 1080x540 image.
        mFitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        mMatrix.setScale(mFitScale, mFitScale);
        fixTranslation();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The requested zoom is clamped to [1, MAX_ZOOM] and the factor recomputed from it; at
        // zoom 3 a pinch factor of 2 asks for 6, becomes 4, and the matrix is scaled by 4 / 3
        // around the focus point.
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, getZoom() * factor));
        factor = zoom / getZoom();
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    private float getZoom() {
        mMatrix.getValues(mValues);
        // The scale is divided by the fit scale, so the result stays comparable across drawables
        // and view sizes.
        return mValues[Matrix.MSCALE_X] / mFitScale;
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic bounds, mapped through the matrix, give the image's current
        // place in view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * A side smaller than the view is centred; a larger one may not leave a gap at either edge.
     */
    private void fixTranslation() {
        RectF rect = getImageRect();
        if (rect != null) {
            // Both axes are corrected in one translation after the scale or pan has already been
            // applied.
            mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            // A side that fits is centred: in a 1920-high view, a 540-high image at top 0 is moved
            // by (1920 - 540) / 2 - 0 = 690.
            return (size - (end - start)) / 2 - start;
        }
        // A larger side whose start is inside the view is shifted back so it starts at 0.
        if (start > 0) {
            return -start;
        }
        // Otherwise a larger side ending inside the view is shifted so it ends at the view edge;
        // with no gap on either side nothing moves.
        return end < size ? size - end : 0;
    }
}
