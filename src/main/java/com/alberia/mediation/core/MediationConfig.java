/*
 * Parses the JSON config response into app IDs per ad network and a map of placements. parseData
 * is the only code that fills an instance: it returns null for empty text, a nonzero code or
 * malformed JSON, then indexes each placement by its gcmob slot ID, the key MediationManager looks
 * up with the caller's slot ID. Each Placement reads its own fields and turns its waterflow array
 * into an ordered list of AdNetwork constants without repeats.
 */
package com.alberia.mediation.core;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.util.Endpoints;
import com.alberia.ads.openad.image.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置
 */
@Keep
public class MediationConfig {

    private int code;
    private String msg;
    private String fyberAppID;
    private String pangleAppID;
    private String gcmobAppID;

    /**
     * Keyed by gcmob slot ID; a placement without one never enters the map.
     */
    private Map<String, Placement> placementsMap = new HashMap<>();

    public String getFyberAppID() {
        return fyberAppID;
    }

    public String getPangleAppID() {
        return pangleAppID;
    }

    public String getGcmobAppID() {
        return gcmobAppID;
    }

    public Map<String, Placement> getPlacementsMap() {
        return placementsMap;
    }

    /**
     * Any channel name other than pangle or fyber, including null, is checked against the gcmob
     * app ID.
     */
    public boolean isAppIdEmpty(String channelName) {
        if (AdNetwork.pangle.name().equals(channelName)) {
            return TextUtils.isEmpty(pangleAppID);
        } else if (AdNetwork.fyber.name().equals(channelName)) {
            return TextUtils.isEmpty(fyberAppID);
        } else {
            return TextUtils.isEmpty(gcmobAppID);
        }
    }

    @Keep
    public static class Placement {

        private String type;
        private String fyberSlotId;
        private String pangleSlotId;
        private String gcmobSlotId;
        private int timeout;
        /**
         * Keeps the order of the JSON array, with each network at most once.
         */
        private List<AdNetwork> waterflow = new ArrayList<>();

        public Placement(JSONObject object) {
            // optString gives an empty string and optInt gives 0 for a missing key, so a placement
            // with no timeout reads as 0.
            type = object.optString("type");
            fyberSlotId = object.optString("fyber");
            pangleSlotId = object.optString("pangle");
            gcmobSlotId = object.optString("gcmob");
            timeout = object.optInt("timeout");
            optOrderArray(object, "waterflow");
        }

        public String getType() {
            return type;
        }

        public String getFyberSlotId() {
            return fyberSlotId;
        }

        public String getPangleSlotId() {
            return pangleSlotId;
        }

        public String getGcmobSlotId() {
            return gcmobSlotId;
        }

        public int getTimeout() {
            return timeout;
        }

        public List<AdNetwork> getWaterflow() {
            return waterflow;
        }

        private void optOrderArray(JSONObject jsonObject, String key) {
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            // A missing key or a value that isn't an array leaves the list empty.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.optString(i);
                    AdNetwork adNetwork = Endpoints.NETWORK_MAP.get(name);
                    // Unknown names are dropped and a repeat keeps only its first position: for
                    // pangle, unknown, pangle, fyber, with the first and last names in
                    // NETWORK_MAP, the list becomes pangle then fyber.
                    if (adNetwork != null && !waterflow.contains(adNetwork)) {
                        waterflow.add(adNetwork);
                    }
                }
            }
        }

    }

    public static MediationConfig parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            MediationConfig config = new MediationConfig();
            JSONObject jsonObject = new JSONObject(data);
            config.code = jsonObject.optInt("code");
            config.msg = jsonObject.optString("msg");
            // Any nonzero code returns null, which the caller treats the same as a failed parse.
            if (config.code != 0) {
                return null;
            }
            String appId = jsonObject.optString("fyberAppID");
            // An empty or missing ID leaves the field null, and isAppIdEmpty reports both as
            // empty.
            if (!appId.isEmpty()) {
                config.fyberAppID = appId;
            }
            appId = jsonObject.optString("pangleAppID");
            if (!appId.isEmpty()) {
                config.pangleAppID = appId;
            }
            appId = jsonObject.optString("gcmobAppID");
            if (!appId.isEmpty()) {
                config.gcmobAppID = appId;
            }
            JSONArray placements = jsonObject.optJSONArray("placements");
            if (placements != null && placements.length() > 0) {
                for (int i = 0; i < placements.length(); i++) {
                    JSONObject object = placements.optJSONObject(i);
                    // Entries that aren't objects are skipped rather than failing the whole parse.
                    if (object == null) continue;
                    Placement placement = new Placement(object);
                    String slotId = placement.getGcmobSlotId();
                    if (!TextUtils.isEmpty(slotId)) {
                        // A later placement with the same gcmob slot ID replaces an earlier one.
                        config.placementsMap.put(slotId, placement);
                    }
                }
            }
            return config;
        } catch (JSONException e) {
            // Only JSONException is caught here; MediationManager's callback catches any other
            // exception.
            LogUtil.logError(e);
        }
        return null;
    }

}
