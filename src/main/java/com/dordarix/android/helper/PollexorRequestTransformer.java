/*
 * Rewrites Picasso requests for http or https images that have a target size so they load through
 * a Thumbor server. There each image is resized to power-of-two dimensions, with a quality filter,
 * before download. Resource requests, other schemes and unsized requests pass through unchanged.
 * The minimum size and quality can be changed with the setters before requests are transformed.
 */
package com.dordarix.android.helper;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.pollexor.Thumbor;
import com.squareup.pollexor.ThumborUrlBuilder;

public class PollexorRequestTransformer implements Picasso.RequestTransformer {

    private Thumbor mThumbor;
    private int mMinimalImageSize = 8;
    private int mQuality = 60;

    /**
     * A null key builds an unsigned Thumbor instance; otherwise the key is used to sign the
     * generated URLs.
     */
    public PollexorRequestTransformer(String thumborBaseUrl, String securityKey) {
        if (securityKey == null) {
            this.mThumbor = Thumbor.create(thumborBaseUrl);
        } else {
            this.mThumbor = Thumbor.create(thumborBaseUrl, securityKey);
        }
    }

    public PollexorRequestTransformer(String thumborBaseUrl) {
        this(thumborBaseUrl, null);
    }

    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    public void setMinimalImageSize(int minimalImageSize) {
        this.mMinimalImageSize = minimalImageSize;
    }

    @Override
    public Request transformRequest(Request request) {
        int resourceId = request.resourceId;
        Uri uri = request.uri;

        String scheme;
        if (resourceId == 0 &&
                ("https".equals((scheme = uri.getScheme()))
                        || "http".equals(scheme))
                && request.hasSize()) {
            Request.Builder newRequest = request.buildUpon();

            ThumborUrlBuilder builder = mThumbor.buildImage(uri.toString());

            int width = calculateSize(request.targetWidth);
            int height = calculateSize(request.targetHeight);

            builder.resize(width, height);
            // If rounding left both sizes as requested, the server already delivers the exact
            // size, so Picasso's own resize and scaling are dropped; otherwise Picasso still
            // scales the server image to the target.
            if (width == request.targetWidth && request.targetHeight == height) {
                newRequest.clearResize();
                if (request.centerInside) {
                    newRequest.clearCenterInside();
                }
                if (request.centerCrop) {
                    newRequest.clearCenterCrop();
                }
            }
            // fitIn makes the server fit the image within the box rather than crop it.
            if (request.centerInside) {
                builder.fitIn();
            }
            builder.filter(ThumborUrlBuilder.quality(mQuality));

            newRequest.setUri(Uri.parse(builder.toUrl()));

            request = newRequest.build();
        }

        return request;
    }

    protected int calculateSize(int size) {
        // Rounds the size to the nearest power of two in log space and then raises it to the
        // minimum. For example, 300 gives log2 of about 8.23, which rounds to 8 and yields 256. A
        // size of 3 gives 4, which the default minimum raises to 8.
        double newSize = Math.pow(2, Math.round(Math.log(size) / Math.log(2)));
        return Math.max((int) newSize, mMinimalImageSize);
    }
}
