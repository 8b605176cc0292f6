// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public final class Interstitial {

    private static final Placements<InterstitialListener> placements = new Placements<>();

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        placements.listener = interstitialListener;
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
        // Unlike FairBid, no ad is shown; onShow and onHide arrive back to back in one main-looper
        // message.
        placements.show(placementId, l -> l.onShowFailure(placementId, impressionData), l -> {
            l.onShow(placementId, impressionData);
            l.onHide(placementId);
        });
    }
}
