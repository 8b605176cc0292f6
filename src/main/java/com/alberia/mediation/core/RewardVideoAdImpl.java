/*
 * Exposes a reward video ad as GCRewardVideoAd by forwarding the listener and the show call to the
 * AdSource given at construction; the interaction type is always REWARD_VIDEO.
 */
package com.alberia.mediation.core;

import android.app.Activity;

import com.alberia.mediation.GCRewardVideoAd;
import com.alberia.mediation.ad.AdSource;

public final class RewardVideoAdImpl implements GCRewardVideoAd {

    private AdSource adapter;

    public RewardVideoAdImpl(AdSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setRewardAdInteractionListener(RewardVideoAdInteractionListener listener) {
        // The listener is stored on the adapter rather than in this wrapper.
        adapter.setRewardVideoListener(listener);
    }

    @Override
    public int getInteractionType() {
        return REWARD_VIDEO;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // The caller picks the activity to show in, which may differ from the one used when
        // loading.
        adapter.showRewardVideo(activity);
    }

}
