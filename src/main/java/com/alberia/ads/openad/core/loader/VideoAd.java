/*
 * Holds one video ad read from an ad_list entry. A VideoPage holds the video URL, display text and
 * tracking URLs, and an EndCard holds an end-card URL; landing details sit on VideoAd itself.
 * videoPage and endCard are always created, even when their JSON key is missing, so callers can
 * reach them without a null check. In that case their fields stay null or 0.
 */
package com.alberia.ads.openad.core.loader;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * video model
 */

public final class VideoAd implements Serializable {

    public VideoPage videoPage;
    public EndCard endCard;
    public int landingType;
    private String landingPage;
    private String finalUrl;

    /**
     * json must be non-null. optString yields an empty string for missing keys, so landingPage and
     * finalUrl are not null after this constructor; the getters map null to "" regardless.
     */
    public VideoAd(JSONObject json) {

        videoPage = new VideoPage(json.optJSONObject("video_page"));
        endCard = new EndCard(json.optJSONObject("end_card"));

        landingType = json.optInt("landing_type");
        landingPage = json.optString("landing_page");
        finalUrl = json.optString("final_url");
    }

    public final String getLandingPage() {
        if(landingPage == null)
            return "";
        else
            return landingPage;
    }

    public final String getFinalUrl() {
        if(finalUrl == null)
            return "";
        else
            return finalUrl;
    }

    /**
     * Unlike VideoAd's own fields, these stay null or 0 when json is null, because the assignments
     * are skipped entirely.
     */
    public static final class VideoPage implements Serializable {
        private int loadWhen4G;
        public String url;
        public int orientation;
        public String icon;
        public String title;
        public String desc;
        public String btnText;
        public String startTrack;
        public String endTrack;
        public String skipTrack;
        public String clickTrack;
        public int style;

        public VideoPage(JSONObject json) {
            if(json != null) {
                loadWhen4G = json.optInt("load_when_4G");
                orientation = json.optInt("orientation");
                url = json.optString("url");

                icon = json.optString("icon");
                title = json.optString("title");
                desc = json.optString("desc");
                btnText = json.optString("btn_text");

                // The tracking fields hold the URL strings from the response, or "" when a key is
                // missing.
                startTrack = json.optString("start_track");
                skipTrack = json.optString("skip_track");
                endTrack = json.optString("end_track");
                clickTrack = json.optString("click_track");
                style = json.optInt("style");
            }
        }
    }

    public static final class EndCard implements Serializable {
        public String url;

        /**
         * url stays null when end_card is absent or not an object.
         */
        public EndCard(JSONObject json) {
            if(json != null) {
                url = json.optString("url");
            }
        }
    }
}
