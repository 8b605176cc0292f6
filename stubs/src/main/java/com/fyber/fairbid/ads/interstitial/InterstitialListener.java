// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads.interstitial;

import android.support.annotation.NonNull;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener {

    void onAvailable(@NonNull String placementId);

    void onUnavailable(@NonNull String placementId);

    void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData);

    void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData);

    void onClick(@NonNull String placementId);

    void onHide(@NonNull String placementId);

    void onRequestStart(@NonNull String placementId);
}
