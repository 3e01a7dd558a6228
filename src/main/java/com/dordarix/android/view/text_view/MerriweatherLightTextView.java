/*
 * Label that always draws its text in the Merriweather light font from the app's assets, looked up
 * through Util.getTypeface; its constructors simply delegate to TextView.
 */
package com.dordarix.android.view.text_view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordarix.android.helper.Util;

public class MerriweatherLightTextView extends TextView {

    public MerriweatherLightTextView(Context context) {
        super(context);
    }

    public MerriweatherLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerriweatherLightTextView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MerriweatherLightTextView(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The tf argument is ignored in favour of the asset font. Through this overload a caller can
     * change the style flag but never the font itself.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(Util.getTypeface(getContext().getAssets(),
                "Merriweather-Light.otf"), style);
    }

}
