package com.dordarix.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A gallery pager placed inside a scrolling article, itself a page of the article pager. While a
 * swipe is mostly horizontal and this pager can still move that way, its parents are kept from
 * taking the gesture; a vertical swipe goes to the article list, and a swipe past the first or last
 * image goes on to the article pager.
 */
public class ParentViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean horizontal = Math.abs(dx) > Math.abs(ev.getY() - mDownY);
                getParent().requestDisallowInterceptTouchEvent(
                        horizontal && canScrollHorizontally(dx > 0 ? -1 : 1));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
