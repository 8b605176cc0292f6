/*
 * Parses one video ad from a JSON object. The constructor reads the landing fields itself and
 * hands the nested "video_page" and "end_card" objects to VideoPage and EndCard, whose
 * constructors accept a missing (null) object. The two getters turn a null landing page or final
 * URL into an empty string. Unlike AdItem, no string here is trimmed.
 */
package com.alberia.ads.core.ad;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One video ad. videoPage and endCard are always non-null, even when their JSON objects are
 * missing.
 */
public final class VideoAdItem implements Serializable {
    public VideoPage videoPage;
    public EndCard endCard;

    public int landingType;

    private String landingPage;
    private String finalUrl;

    /**
     * Never returns null.
     */
    public final String getLandingPage() {
        return landingPage == null ? "" : landingPage;
    }

    /**
     * Never returns null.
     */
    public final String getFinalUrl() {
        return finalUrl == null ? "" : finalUrl;
    }

    /**
     * The object must be non-null, since its methods are called on it directly. A missing
     * landing_type reads as 0, and a missing landing_page or final_url reads as an empty string.
     */
    public VideoAdItem(JSONObject object) {
        this.videoPage = new VideoPage(object.optJSONObject("video_page"));
        this.endCard = new EndCard(object.optJSONObject("end_card"));
        this.landingType = object.optInt("landing_type");
        this.landingPage = object.optString("landing_page");
        this.finalUrl = object.optString("final_url");
    }

    /**
     * When "video_page" is absent, the strings stay null and the ints stay 0.
     */
    public static final class VideoPage implements Serializable {
        private int loadWhen4G;
        public int orientation;
        public String url;
        public String icon;
        public String title;
        public String desc;
        public String btnText;
        public String startTrack;
        public String skipTrack;
        public String endTrack;
        public String clickTrack;

        /**
         * Inside the null check, each missing key reads as an empty string or 0. So the string
         * fields are null only when the whole "video_page" object is absent.
         */
        public VideoPage(JSONObject object) {
            if (object != null) {
                this.loadWhen4G = object.optInt("load_when_4G");
                this.orientation = object.optInt("orientation");
                this.url = object.optString("url");
                this.icon = object.optString("icon");
                this.title = object.optString("title");
                this.desc = object.optString("desc");
                this.btnText = object.optString("btn_text");
                this.startTrack = object.optString("start_track");
                this.skipTrack = object.optString("skip_track");
                this.endTrack = object.optString("end_track");
                this.clickTrack = object.optString("click_track");
            }
        }
    }

    /**
     * url stays null when "end_card" is absent.
     */
    public static final class EndCard implements Serializable {
        public String url;

        public EndCard(JSONObject object) {
            if (object != null) {
                this.url = object.optString("url");
            }
        }
    }
}
