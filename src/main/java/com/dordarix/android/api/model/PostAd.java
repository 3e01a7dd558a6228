/*
 * Ad entry holding a URL, an image and a thumbnail. The constructor never sets id, so getId
 * returns null unless the field is filled some other way.
 */
package com.dordarix.android.api.model;

public class PostAd {

    public static final String ID = "post_ad_new";

    public static final float FULL_IMAGE_RATIO = 1.0f;
    public static final float THUMBNAIL_IMAGE_RATIO = 2.0f;


    public String thumbnail;
    public String image;
    public String url;
    private String id;

    public PostAd(String url, String image, String thumbnail) {
        this.url = url;
        this.image = image;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }
}
