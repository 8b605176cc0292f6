package com.alberia.ads.openad;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;

@Keep
public interface JRFullScreenVideoAd {
    /**
     * Receives the show, click, close, completion, error and skip callbacks for this ad.
     */
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    /**
     * Requires an Activity to present in and must run on the main thread.
     */
    @MainThread
    void showFullScreenVideoAd(Activity activity);


    /**
     * Playback callbacks; this variant reports skips but has no reward result.
     */
    @Keep
    interface FullScreenVideoAdInteractionListener {
        /**
         * callback when ad shows
         */
        void onAdShow();

        /**
         * callback when click the download or jump button.
         */
        void onAdVideoBarClick();

        /**
         * callback when ad closes
         */
        void onAdClose();

        /**
         * callback when finish the full screen video playback.
         */
        void onVideoComplete();

        /**
         * callback when ad failed to play the full screen video
         */
        void onVideoError();

        /**
         * callback when skipped the ad
         */
        void onSkippedVideo();
    }


}
