/*
 * Label that renders with the tahomabd.ttf asset font whenever Util.getTypeface can load it, and
 * otherwise with the typeface the caller asked for.
 */
package com.dordarix.android.view.text_view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordarix.android.helper.Util;

public class TahomaBoldTextView extends TextView {

    public TahomaBoldTextView(Context context) {
        super(context);
    }

    public TahomaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TahomaBoldTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The null check gives a fallback: if the asset lookup returns null, the caller's tf is used
     * so the view still gets a font. Style is passed through either way.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface typeface = Util.getTypeface(getContext().getAssets(),
                "tahomabd.ttf");
        if (typeface != null) {
            super.setTypeface(typeface, style);
        } else {
            super.setTypeface(tf, style);
        }
    }

}
