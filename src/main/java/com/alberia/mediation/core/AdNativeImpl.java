/*
 * Facade that forwards each load request to MediationManager's static methods, so all instances
 * share one config and one queue of pending requests.
 */
package com.alberia.mediation.core;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;

public final class AdNativeImpl implements GCAdNative {

    public AdNativeImpl(Activity activity) {
        // Sets up the fyber source on this activity, right away if the config fetch has finished,
        // otherwise once it does.
        MediationManager.onActivityReady(activity);
    }

    @Override
    public void loadFeedAd(GCAdSlot slot, @NonNull FeedAdListener listener) {
        MediationManager.loadFeedAd(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(GCAdSlot slot, @NonNull FullScreenVideoAdListener listener) {
        MediationManager.loadFullScreenVideoAd(slot, listener);
    }

    @Override
    public void loadRewardVideoAd(GCAdSlot slot, @NonNull RewardVideoAdListener listener) {
        MediationManager.loadRewardVideoAd(slot, listener);
    }

    @Override
    public void loadBannerAd(Activity activity, GCAdSlot slot, ViewGroup container, @NonNull BannerAdListener listener) {
        // Only banner loading takes its own activity and a container for the view; the other
        // formats take only the slot and listener.
        MediationManager.loadBannerAd(activity, slot, container, listener);
    }

}
