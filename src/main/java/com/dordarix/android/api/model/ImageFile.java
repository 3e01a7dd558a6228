/*
 * Mutable pair linking an image URL to a post id.
 */
package com.dordarix.android.api.model;

public class ImageFile {

    public String url;
    public String postId;

    public ImageFile(String imageUrl, String postId) {
        url = imageUrl;
        this.postId = postId;
    }
}
