/*
 * Turns a server JSON reply into a status, a message and the parsed ad entries for one slot. parse
 * returns null for empty input or malformed JSON. When status is non-zero it returns early with
 * only status and message set. Otherwise it fills videos or items depending on the slot's type.
 * firstItem and firstVideo give the head of each list, or null. Both lists stay null when ad_list
 * is absent or empty, and at most one of them receives entries.
 */
package com.alberia.ads.core.ad;

import android.text.TextUtils;

import com.alberia.ads.core.AdSlot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse {
    public int status;
    public String message;

    public List<AdItem> items;

    public List<VideoAdItem> videos;

    public AdSlot slot;

    public static AdResponse parse(String json, AdSlot slot) {
        // Null or empty text yields null, which is the same result as a JSON syntax error.
        if (TextUtils.isEmpty(json)) return null;

        try {
            AdResponse response = new AdResponse();
            response.slot = slot;

            JSONObject object = new JSONObject(json);
            response.status = object.optInt("status");
            response.message = object.optString("msg");

            // server reported an error
            if (response.status != 0) return response;

            JSONArray adList = object.optJSONArray("ad_list");

            if (adList != null && adList.length() > 0) {
                response.videos = new ArrayList<>();
                response.items = new ArrayList<>();
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject adObject = adList.optJSONObject(i);

                    // Under type 3 every entry becomes a VideoAdItem. Under type 2 an AdItem is
                    // kept only if its trimmed data is non-empty. Entries under any other type are
                    // dropped. For example, three entries under type 2 where one has data "  "
                    // give two items.
                    if (slot.type == 3) {
                        VideoAdItem videoAdItem = new VideoAdItem(adObject);
                        response.videos.add(videoAdItem);
                    } else if (slot.type == 2) {
                        AdItem adItem = new AdItem(adObject);
                        //      只记录有data字段的数据
                        if (!TextUtils.isEmpty(adItem.data)) {
                            response.items.add(adItem);
                        }
                    }
                }
            }

            return response;
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * Returns null both when the list was never created and when it is empty.
     */
    public final AdItem firstItem() {
        if (items != null && items.size() > 0) {
            return items.get(0);
        }

        return null;
    }

    public final VideoAdItem firstVideo() {
        if (videos != null && videos.size() > 0) {
            return videos.get(0);
        }

        return null;
    }

}
