// Stand-in for com.balysv.materialmenu's MaterialMenuView: a View drawing a menu icon (burger, back arrow or X) that animates between them.
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable.IconState;

/**
 * Each icon is three strokes, given as x1, y1, x2, y2 in a unit square; animating moves every end
 * point in a straight line to its place in the other icon. The icon takes half of the smaller side
 * of the content area and is centred. Its colour is android:color from the layout, else the
 * theme's android:textColorPrimary.
 */
public class MaterialMenuView extends View {

    private static final float[] BURGER = {
            0.1f, 0.2f, 0.9f, 0.2f,
            0.1f, 0.5f, 0.9f, 0.5f,
            0.1f, 0.8f, 0.9f, 0.8f};
    private static final float[] ARROW = {
            0.1f, 0.5f, 0.5f, 0.1f,
            0.1f, 0.5f, 0.9f, 0.5f,
            0.1f, 0.5f, 0.5f, 0.9f};
    private static final float[] X = {
            0.15f, 0.15f, 0.85f, 0.85f,
            0.5f, 0.5f, 0.5f, 0.5f,
            0.15f, 0.85f, 0.85f, 0.15f};
    private static final long ANIMATION_MILLIS = 300;
    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] shown = BURGER.clone();
    private IconState state = IconState.BURGER;
    private ValueAnimator animator;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        final int themeColor = theme.getColor(0, Color.BLACK);
        theme.recycle();
        final TypedArray layout = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(layout.getColor(0, themeColor));
        layout.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /** The icon shown, or being animated to. */
    public IconState getState() {
        return state;
    }

    /** Shows the icon at once. */
    public void setState(IconState state) {
        cancelAnimation();
        this.state = state;
        System.arraycopy(points(state), 0, shown, 0, shown.length);
        invalidate();
    }

    /** Animates from the icon shown to the given one. */
    public void animateState(IconState state) {
        cancelAnimation();
        this.state = state;
        final float[] from = shown.clone();
        final float[] to = points(state);
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> {
            final float fraction = (Float) animation.getAnimatedValue();
            for (int i = 0; i < shown.length; i++) {
                shown[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            invalidate();
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static float[] points(IconState state) {
        switch (state) {
            case ARROW:
                return ARROW;
            case X:
                return X;
            default:
                return BURGER;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final float side = Math.min(width, height) / 2f;
        final float left = getPaddingLeft() + (width - side) / 2f;
        final float top = getPaddingTop() + (height - side) / 2f;
        paint.setStrokeWidth(side / 10f);
        path.rewind();
        for (int i = 0; i < shown.length; i += 4) {
            path.moveTo(left + shown[i] * side, top + shown[i + 1] * side);
            path.lineTo(left + shown[i + 2] * side, top + shown[i + 3] * side);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
