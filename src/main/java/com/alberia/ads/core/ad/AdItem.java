/*
 * Holds one ad entry read from a JSON object: a landing type, a countdown, click and tracking
 * URLs, a typed data payload and optional button styling. The constructor reads every key with the
 * org.json opt getters, so a missing key gives 0 or an empty string instead of throwing. The
 * top-level strings are trimmed.
 */
package com.alberia.ads.core.ad;

import java.io.Serializable;

import org.json.JSONObject;

public final class AdItem implements Serializable {

    public int landingType;

    public int countDown;

    public String clickUrl;
    private String finalUrl;

    public String impTrack;
    public String clkTrack;

    public int dataType;
    public String data;

    private ButtonInfo button;

    public AdItem(JSONObject object) {
        this.landingType = object.optInt("landing_type");
        // Falls back to 5 when "count_down" is absent or not a number.
        this.countDown = object.optInt("count_down", 5);
        this.clickUrl = object.optString("click_url").trim();
        this.finalUrl = object.optString("final_url").trim();
        this.impTrack = object.optString("imp_track").trim();
        this.clkTrack = object.optString("clk_track").trim();
        this.dataType = object.optInt("data_type");
        this.data = object.optString("data").trim();

        // button stays null when the key is absent or does not hold an object.
        JSONObject buttonObject = object.optJSONObject("button");
        if (buttonObject != null) {
            this.button = new ButtonInfo(buttonObject);
        }
    }

    public final class ButtonInfo implements Serializable {
        private String text;
        private String color;
        private String bgColor;
        private String action;

        /**
         * Unlike the outer entry's strings, these values are not trimmed.
         */
        public ButtonInfo(JSONObject object) {
            this.text = object.optString("text");
            this.color = object.optString("color");
            this.bgColor = object.optString("bg_color");
            this.action = object.optString("action");
        }
    }
}
