/*
 * Holds the list of campaign ads decoded from the server, and an element type with its kind,
 * images, link, video and ids. The element also has helpers that choose at random between the
 * regular and the square image.
 */
package com.dordarix.android.ads.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Random;

public class CampaignResponse {
    private final List<CampaignsElement> campaigns;

    public CampaignResponse(List<CampaignsElement> campaigns) {
        this.campaigns = campaigns;
    }

    /**
     * Returns a new immutable copy on each call, so callers cannot change the stored list. Copying
     * a null list throws NullPointerException.
     */
    public ImmutableList<CampaignsElement> getCampaigns() {
        return ImmutableList.copyOf(campaigns);
    }

    public class CampaignsElement {
        private final String kind;
        private final String image;
        private final String squareImage;
        private final String url;
        private final String video;
        private final String campaignId;
        private final String campaignAdId;

        /**
         * These values are compared with kind to split campaigns into the footer, video and
         * regular streams.
         */
        public static final String FOOTER_TYPE = "footer_ad";
        public static final String VIDEO_TYPE = "video_ad";
        public static final String REGULAR_TYPE = "regular_ad";

        public CampaignsElement(String campaignId, String campaignAdId, String kind, String image, String squareImage, String url, String video) {
            this.campaignId = campaignId;
            this.campaignAdId = campaignAdId;
            this.kind = kind;
            this.image = image;
            this.squareImage = squareImage;
            this.url = url;
            this.video = video;
        }

        public String getKind() {
            return kind;
        }

        public String getImage() {
            return image;
        }

        public String getSquareImage() {
            return squareImage;
        }

        @Nullable
        public String getUrl() {
            return url;
        }

        public String getVideo() {
            return video;
        }

        /**
         * If one image is null or empty, the other is returned. A random pick happens only when
         * both are set, and if both are empty the square value is returned.
         */
        @NonNull
        public String getRandImage() {
            return Strings.isNullOrEmpty(getImage()) ? getSquareImage()
                    : Strings.isNullOrEmpty(getSquareImage()) ? getImage()
                    : randImage();
        }

        @NonNull
        private String randImage() {
            // An even number from 0 to 999 picks the regular image, so each image has an even
            // chance. For example, 42 gives image and 7 gives squareImage.
            return new Random().nextInt(1000) % 2 == 0 ? getImage() : getSquareImage();
        }

        /**
         * Draws its own random number, so its result can disagree with getRandImage. It returns
         * true when image is empty. Otherwise it flips a coin when a square image exists, and
         * returns false when none does.
         */
        public boolean randIsSquareImage() {
            return Strings.isNullOrEmpty(getImage()) ||
                    !Strings.isNullOrEmpty(getSquareImage()) && new Random().nextInt(1000) % 2 != 0;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public String getCampaignAdId() {
            return campaignAdId;
        }
    }
}
