/*
 * Container pairing a list of posts with a list of ads.
 */
package com.dordarix.android.api.model;

import java.util.List;

public class PostsWithAds {

    public List<Post> posts;
    public List<PostAd> postAds;

}
