package com.alberia.ads.openad;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * Entry points for requesting ads; each result or failure arrives through the listener passed to
 * that call.
 */
@Keep
public interface JRAdNative {
    /**
     * load full screen video Ad
     *
     * @param adSlot   slot info
     * @param listener listener
     */
    void loadFullScreenVideoAd(AdSlot adSlot, @NonNull final FullScreenVideoAdListener listener);

    /**
     * load reward video Ad
     *
     * @param adSlot   slot info
     * @param listener listener
     */
    void loadRewardVideoAd(AdSlot adSlot, @NonNull final RewardVideoAdListener listener);

    /**
     * Failure callback shared by both load listeners.
     */
    @Keep
    interface AdListener{

        /**
         * ad failed to load callback
         * @param code error code
         * @param message error message
         */
        @MainThread
        void onError(int code, String message);
    }

    @Keep
    interface FullScreenVideoAdListener extends AdListener {

        /**
         * Delivers the loaded ad; playback begins only when showFullScreenVideoAd is called on it.
         */
        @MainThread
        void onFullScreenVideoAdLoad(JRFullScreenVideoAd ad);

        /**
         * full screen ad video already cached
         */
        void onFullScreenVideoCached();

    }

    @Keep
    interface RewardVideoAdListener extends AdListener {

        /**
         * Delivers the loaded ad; playback begins only when showRewardVideoAd is called on it.
         */
        @MainThread
        void onRewardVideoAdLoad(JRRewardVideoAd ad);

        /**
         * reward video ad already cached
         */
        void onRewardVideoCached();


    }

}
