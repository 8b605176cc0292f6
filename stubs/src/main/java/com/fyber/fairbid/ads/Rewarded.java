// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public final class Rewarded {

    private static final Placements<RewardedListener> placements = new Placements<>();

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener rewardedListener) {
        placements.listener = rewardedListener;
    }

    public static void request(String placementId) {
        placements.request(placementId, l -> l.onUnavailable(placementId), l -> {
            l.onRequestStart(placementId);
            l.onAvailable(placementId);
        });
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        ImpressionData impressionData = new ImpressionData(placementId);
        // Unlike FairBid, no ad plays; onShow, a successful onCompletion and onHide arrive
        // together in one main-looper message.
        placements.show(placementId, l -> l.onShowFailure(placementId, impressionData), l -> {
            l.onShow(placementId, impressionData);
            l.onCompletion(placementId, true);
            l.onHide(placementId);
        });
    }
}
