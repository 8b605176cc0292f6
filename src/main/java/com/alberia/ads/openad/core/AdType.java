/*
 * Lists the four ad formats, each pairing a numeric type id with the ad view class that displays
 * it.
 */
package com.alberia.ads.openad.core;

import com.alberia.ads.openad.core.adview.InterstitialAdView;
import com.alberia.ads.openad.core.adview.RewardVideoAdView;
import com.alberia.ads.openad.core.adview.SplashAdView;
import com.alberia.ads.openad.core.adview.SplashVideoAdView;

public enum AdType {
    //开屏广告
    TYPT_SPLASH(1,SplashAdView.class),
    //插屏广告
    TYPE_INTERSTITIAL(2,InterstitialAdView.class),
    //全屏视频广告
    TYPE_VIDEO_SPLASH(3,SplashVideoAdView.class),
    //激励视频广告
    TYPE_VIDEO_REWARD(4,RewardVideoAdView.class);

    private final int typeId;
    /**
     * Package-private so that code in this package can read the view class for a format.
     */
    final Class targetClass;

    AdType(int typeId,Class targetClass) {
        this.typeId = typeId;
        this.targetClass = targetClass;
    }
}
