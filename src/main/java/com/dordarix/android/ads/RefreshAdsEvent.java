package com.dordarix.android.ads;

/**
 * Has no fields, so instances are interchangeable; only its arrival matters.
 */
public class RefreshAdsEvent {
    // empty event requesting an ads refresh
}
