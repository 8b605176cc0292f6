package com.alberia.ads.openad.core.adview;

import android.os.CountDownTimer;

final class SplashVideoAdView$2 extends CountDownTimer {
    final SplashVideoAdView adView;

    SplashVideoAdView$2(SplashVideoAdView adView) {
        // Five-second timer with one-second ticks. onTick is empty, so only onFinish has an
        // effect.
        super(5000L, 1000L);
        this.adView = adView;
    }

    public final void onTick(long millisUntilFinished) {
    }

    public final void onFinish() {
        SplashVideoAdView.access$900(this.adView);
    }
}
