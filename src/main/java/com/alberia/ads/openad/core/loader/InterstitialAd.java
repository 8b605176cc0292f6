/*
 * Holds one interstitial ad read from an ad_list entry: landing type, countdown, click and
 * tracking URLs, a payload, and an optional button. Missing keys become empty strings or 0, except
 * count_down, which defaults to 5. The outer string fields are trimmed.
 */
package com.alberia.ads.openad.core.loader;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * interstitial model
 */

public final class InterstitialAd implements Serializable {

    public int landingType;
    public int countDown;
    public String clickUrl;
    private String finalUrl;
    public String impTrack;
    public String clkTrack;

    private ButtonInfo button;

    public int dataType;
    public String data;

    /**
     * json must be non-null, since it is read directly.
     */
    public InterstitialAd(JSONObject json) {

        landingType = json.optInt("landing_type");
        countDown = json.optInt("count_down", 5);
        clickUrl = json.optString("click_url").trim();

        finalUrl = json.optString("final_url").trim();
        impTrack = json.optString("imp_track").trim();
        clkTrack = json.optString("clk_track").trim();

        dataType = json.optInt("data_type");
        data = json.optString("data").trim();

        // button stays null when the key is absent or its value is not an object.
        JSONObject buttonJson = json.optJSONObject("button");
        if(buttonJson != null)
            button = new ButtonInfo(buttonJson);
    }

    /**
     * As a non-static inner class, each ButtonInfo keeps a reference to its InterstitialAd. Unlike
     * the outer class, its strings are not trimmed.
     */
    public final class ButtonInfo implements Serializable {

        private String text;
        private String color;
        private String bgColor;
        private String action;

        public ButtonInfo(JSONObject json) {
            this.text = json.optString("text");
            this.color = json.optString("color");
            this.bgColor = json.optString("bg_color");
            this.action = json.optString("action");
        }
    }

}
