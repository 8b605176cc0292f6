/*
 * Requests an ad from the server and reports the outcome to a listener. load builds the request
 * URL with AdRequestUrlBuilder, fetches it through HttpRequest and parses the body with
 * AdResponse.parse. It then either hands a ready ad object to the listener or calls onError with a
 * numeric code. sendTrack fires a one-off GET to a tracking URL and takes no callback. For video
 * ad types the listener must implement the matching listener subtype, because load casts it.
 */
package com.alberia.ads.openad.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.FullScreenVideoAdImpl;
import com.alberia.ads.openad.core.RewardVideoAdImpl;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.ads.openad.http.HttpRequest;
import com.alberia.ads.openad.logging.Logger;

/**
 * AdLoader
 */

public final class AdLoader {

    /**
     * Codes passed to onError: 0 for an unparseable body, 1 for a non-zero server status with the
     * server's message, 2 when no video was parsed, 3 for the switch's default branch, 4 for any
     * throwable while handling the response, and 5 for a network failure.
     */
    public static void load(Context context, String token, AdType adType, JRAdNative.AdListener listener) {

        String requestUrl = new AdRequestUrlBuilder(context, token, adType).buildUrl();

        LogUtil.logDebug("RequestUrl: -> " + requestUrl);

        HttpRequest.get(requestUrl, new HttpRequest.ResponseCallback() {

            @Override
            public void onSuccess(byte[] bytes) {

                try {

                    // The bytes are decoded with the platform default charset.
                    String body = new String(bytes);

                    Logger.printJson(body);

                    AdResponse adResponse = AdResponse.parse(body, adType);
                    // parse returns null for an empty body or for JSON it cannot read.
                    if(adResponse == null) {
                        listener.onError(0, "Server Data Error");
                        return;
                    }

                    if(adResponse.status != 0) {
                        listener.onError(1, adResponse.message);
                        return;
                    }

                    // This check runs for every ad type, so an interstitial response ends here
                    // with code 2. parse fills only the interstitial list for that type, leaving
                    // the video list empty.
                    if(adResponse.getFirstVideo() == null) {
                        listener.onError(2, "Empty Data Error");
                        return;
                    }

                    // If the listener does not implement the subtype for this ad type, the cast
                    // throws ClassCastException, and the catch below reports that as code 4.
                    switch (adType) {
                        case TYPE_VIDEO_SPLASH:
                            ((JRAdNative.FullScreenVideoAdListener) listener).
                                    onFullScreenVideoAdLoad(new FullScreenVideoAdImpl(context, adType, adResponse, listener));
                            break;
                        case TYPE_VIDEO_REWARD:
                            ((JRAdNative.RewardVideoAdListener) listener).
                                    onRewardVideoAdLoad(new RewardVideoAdImpl(context, adType, adResponse, listener));
                            break;
                        default:
                            listener.onError(3, "AdType untreated");
                    }

                } catch (Throwable e) {
                    LogUtil.logError(e);
                    listener.onError(4, "Unknown Error");
                }
            }

            @Override
            public void onFailure() {
                listener.onError(5, "Network Error");
            }
        });
    }

    /**
     * A null or empty URL is skipped. The null callback means the tracking response is never
     * examined.
     */
    public static void sendTrack(String url) {

        LogUtil.logDebug("track url: " + url);

        if(!TextUtils.isEmpty(url))
            HttpRequest.get(url, null);
    }
}
