/*
 * Holds the list of ads in an ad response. The field starts as an empty list, so a response whose
 * ads were never set yields no ads rather than null. getMockResponse builds a fixed response of
 * five ads; in every entry the second and third arguments are the same string, and the first entry
 * differs from the other four only in its first argument.
 */
package com.dordarix.android.api;

import com.dordarix.android.api.model.PostAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseAds {

    /**
     * Replaced as a whole rather than filled in place, since the empty default is immutable.
     */
    public List<PostAd> ads = Collections.emptyList();

    public static ResponseAds getMockResponse() {
        ResponseAds responseAds = new ResponseAds();
        List<PostAd> list = new ArrayList<>();
        list.add(new PostAd("http://www.google.com", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg"));
        list.add(new PostAd("www.googl.com", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg"));
        list.add(new PostAd("www.googl.com", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg"));
        list.add(new PostAd("www.googl.com", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg"));
        list.add(new PostAd("www.googl.com", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg", "https://s3.amazonaws.com/s3.freepress.net/images/smoking_ad_final.jpg"));
        responseAds.ads = list;
        return responseAds;
    }
}
