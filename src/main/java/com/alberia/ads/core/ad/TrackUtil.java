package com.alberia.ads.core.ad;

import android.text.TextUtils;

import com.alberia.ads.openad.http.HttpRequest;
import com.alberia.ads.openad.image.LogUtil;

public final class TrackUtil {
    /**
     * Logs the URL even when it is empty. No callback is passed, so the response is not checked
     * here.
     */
    public static void trackUrl(String url) {
        LogUtil.logDebug("track url: " + url);

        if (!TextUtils.isEmpty(url)) {
            HttpRequest.get(url, null);
        }
    }
}
