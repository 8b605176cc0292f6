package com.alberia.ads.openad;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;

@Keep
public interface JRRewardVideoAd {
    /**
     * Receives the show, click, close, completion, error and reward callbacks for this ad.
     */
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /**
     * Requires an Activity to present in and must run on the main thread.
     */
    @MainThread
    void showRewardVideoAd(Activity activity);

    /**
     * Same callbacks as the full screen listener minus onSkippedVideo, plus onRewardVerify for the
     * reward outcome.
     */
    @Keep
    interface RewardAdInteractionListener {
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
         * callback when finish the reward video playback.
         */
        void onVideoComplete();

        /**
         * callback when ad failed to play the reward video
         */
        void onVideoError();

        /**
         * callback with the reward result.
         * @param rewardVerify  if verify is success.
         * @param rewardAmount the total amount of this reward type.
         * @param rewardName  the type name of this reward
         */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
