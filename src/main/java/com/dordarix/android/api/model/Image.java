/*
 * Immutable image URL with its caption, set once by the constructor and read through getters.
 */
package com.dordarix.android.api.model;

public class Image {

    private String mUrl;
    private String mCaption;

    public Image(String url, String caption) {
        mUrl = url;
        mCaption = caption;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getUrl() {
        return mUrl;
    }
}
