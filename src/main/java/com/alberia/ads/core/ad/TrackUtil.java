/*
 * Fires tracking URLs and turns the HTTP reply of a full-screen video load into listener calls.
 * trackUrl logs the URL and sends a GET whose reply is ignored. VideoLoadCallback parses the reply
 * body twice. The first pass, into this package's AdResponse, checks the status and whether the
 * slot's type has entries. The second, into the openad AdResponse, builds the
 * FullScreenVideoAdImpl handed to onFullScreenVideoAdLoad.
 */
package com.alberia.ads.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alberia.ads.core.AdSlot;
import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.FullScreenVideoAdImpl;
import com.alberia.ads.openad.http.HttpRequest;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.ads.openad.logging.Logger;

public final class TrackUtil {
    public static void trackUrl(String url) {
        LogUtil.logDebug("track url: " + url);

        // Null or empty URLs are logged but send no request.
        if (!TextUtils.isEmpty(url)) {
            HttpRequest.get(url, null);
        }
    }

    public static final class VideoLoadCallback implements HttpRequest.ResponseCallback {
        final AdSlot slot;

        final JRAdNative.FullScreenVideoAdListener listener;

        final Context context;

        public VideoLoadCallback(AdSlot adSlot, JRAdNative.FullScreenVideoAdListener adListener, Context context) {
            this.slot = adSlot;
            this.listener = adListener;
            this.context = context;
        }

        /**
         * The error code grows with the stage that failed: 0 for an unparsable body, 1 for a
         * non-zero server status with its message, 2 for no first video under type 3 or no first
         * item under type 2, and 3 for any other throw before the ad object exists.
         */
        @Override
        public final void onSuccess(byte[] bytes) {
            FullScreenVideoAdImpl video = null;
            try {
                // new String(bytes) decodes with the platform default charset.
                String result = new String(bytes);
                Logger.printJson(result);

                AdResponse response = AdResponse.parse(result, slot);

                // error, parse failed
                if (response == null) {
                    listener.onError(0, "Server Data Error");
                    return;
                }

                // parsed, but the server reported an error
                if (response.status != 0) {
                    listener.onError(1, response.message);
                    return;
                }

                // Slot types other than 2 and 3 pass both checks even with no entries.
                if (slot.type == 3 && response.firstVideo() == null) {
                    listener.onError(2, "Empty Data Error");
                    return;
                }
                if (slot.type == 2 && response.firstItem() == null) {
                    listener.onError(2, "Empty Data Error");
                    return;
                }

                LogUtil.logDebug("onGetDataSucceed: ");

                // everything succeeded, call onFullScreenVideoAdLoad
                video = new FullScreenVideoAdImpl(context, AdType.TYPE_VIDEO_SPLASH,
                        com.alberia.ads.openad.core.loader.AdResponse.parse(result, AdType.TYPE_VIDEO_SPLASH), listener);
                listener.onFullScreenVideoAdLoad(video);

            } catch (Throwable e) {
                LogUtil.logError(e);
                // A throw from the listener's own load callback is only logged: it has had its one call.
                if (video == null) {
                    listener.onError(3, "Unknown Error");
                }
            }
        }

        @Override
        public final void onFailure() {
            // Code 4 marks a transport failure, apart from codes 0 to 3, which are raised after a
            // reply arrives.
            listener.onError(4, "Network Error");
        }
    }
}
