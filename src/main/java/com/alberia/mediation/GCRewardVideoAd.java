/*
 * Public contract for a loaded reward video ad. It mirrors the full-screen ad, and its listener
 * adds callbacks for a video error and for reward verification.
 */
package com.alberia.mediation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;

@Keep
public interface GCRewardVideoAd {

    int REWARD_VIDEO = 512;

    void setRewardAdInteractionListener(RewardVideoAdInteractionListener listener);

    int getInteractionType();

    /**
     * Annotated to be called on the main thread.
     */
    @MainThread
    void showRewardVideoAd(Activity activity);

    @Keep
    interface RewardVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify();
    }
}
