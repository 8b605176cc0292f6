/*
 * Turns a JSON response body into a model. parse reads status and msg, and walks ad_list only when
 * status is 0. For the two video types it builds VideoAd items; for the interstitial type it
 * builds InterstitialAd items. Callers then take the first item through getFirstVideo or
 * getFirstInterstitial, which return null instead of throwing when nothing was parsed.
 */
package com.alberia.ads.openad.core.loader;

import android.text.TextUtils;

import com.alberia.ads.openad.core.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad Model Object
 */

public final class AdResponse {

    public int status;
    public String message;
    public AdType adType;
    public List<VideoAd> videos;
    public List<InterstitialAd> interstitials;

    /**
     * Returns null for an empty body or malformed JSON. Otherwise it returns a response whose
     * lists stay null when status is non-zero or ad_list is missing or empty. A missing status
     * reads as 0 through optInt.
     */
    public static AdResponse parse(String body, AdType type) {

        if(TextUtils.isEmpty(body))
            return null;

        try {

            AdResponse response = new AdResponse();

            response.adType = type;

            JSONObject json = new JSONObject(body);
            response.status = json.optInt("status");
            response.message = json.optString("msg");

            if(response.status != 0)
                return response;

            JSONArray arr = json.optJSONArray("ad_list");
            if(arr == null || arr.length() <= 0)
                return response;

            // Both lists are created for every type, but a given type fills at most one of them;
            // the other stays empty.
            response.videos = new ArrayList<>();
            response.interstitials = new ArrayList<>();
            for(int i = 0; i < arr.length(); i++) {

                JSONObject node = arr.optJSONObject(i);
                if(type.equals(AdType.TYPE_VIDEO_SPLASH) || type.equals(AdType.TYPE_VIDEO_REWARD))
                    response.videos.add(new VideoAd(node));

                else if(type.equals(AdType.TYPE_INTERSTITIAL))
                    response.interstitials.add(new InterstitialAd(node));
            }

            return response;

        } catch (JSONException e) {

        }

        return null;
    }

    /**
     * Returns null when the list is null or empty, covering both the early returns in parse and an
     * interstitial response.
     */
    public final VideoAd getFirstVideo() {
        VideoAd ad = null;
        if(videos != null && videos.size() > 0) {
            ad = videos.get(0);
        }
        return ad;
    }

    public final InterstitialAd getFirstInterstitial() {
        InterstitialAd ad = null;
        if(interstitials != null && interstitials.size() > 0) {
            ad = interstitials.get(0);
        }
        return ad;
    }

}
