/*
 * Button that renders in the OpenSans-Regular.ttf asset. Each call to setTypeface(Typeface, int)
 * loads that font through Util.getTypeface and passes it on. The constructors only forward to
 * Button.
 */
package com.dordarix.android.view.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.dordarix.android.helper.Util;

/**
 * Button whose font is always the OpenSans-Regular.ttf asset. The typeface passed to
 * setTypeface is discarded; only its style flag is kept.
 */
public class OpenSansRegularButton extends Button {

    public OpenSansRegularButton(Context context) {
        super(context);
    }

    public OpenSansRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenSansRegularButton(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenSansRegularButton(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Given the asset font plus a non-zero style, TextView makes up bold or skew for the style
     * bits the font itself lacks.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(Util.getTypeface(getContext().getAssets(),
                "OpenSans-Regular.ttf"), style);
    }

}
