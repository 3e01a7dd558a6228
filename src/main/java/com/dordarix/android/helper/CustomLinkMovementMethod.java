/*
 * Turns a tap on a link in a TextView into a callback with the link's URL. On finger-up, the touch
 * point is mapped to a character offset, and if a URLSpan covers that offset, the listener gets
 * the span's URL and the event is consumed. Every other touch, and a finger-up outside any link,
 * goes to the standard link handling.
 */
package com.dordarix.android.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that hands the URL of a tapped link to its listener instead of opening it.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private final OnLinkClickListener mListener;

    private CustomLinkMovementMethod(OnLinkClickListener listener) {
        mListener = listener;
    }

    /**
     * Each caller gets its own instance, bound to its own listener.
     */
    public static CustomLinkMovementMethod getInstance(OnLinkClickListener listener) {
        return new CustomLinkMovementMethod(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view, so removing the padding and adding the
            // scroll gives a position inside the text layout.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // When several spans cover the offset, only the first one returned is reported.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                mListener.onLinkClick(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
