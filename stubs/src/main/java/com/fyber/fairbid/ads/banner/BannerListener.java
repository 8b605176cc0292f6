// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads.banner;

import android.support.annotation.NonNull;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener {

    void onRequestStart(@NonNull String placementId);

    void onLoad(@NonNull String placementId);

    void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData);

    void onClick(@NonNull String placementId);

    void onError(@NonNull String placementId, BannerError bannerError);
}
