package com.alberia.ads.openad.core.adview;

import android.os.CountDownTimer;

final class RewardVideoAdView$9 extends CountDownTimer {
    final RewardVideoAdView adView;

    RewardVideoAdView$9(RewardVideoAdView adView) {
        // Five-second timer with one-second ticks. onTick is empty, so only onFinish has an
        // effect.
        super(5000L, 1000L);
        this.adView = adView;
    }

    public final void onTick(long millisUntilFinished) {
    }

    public final void onFinish() {
        RewardVideoAdView.access$800(this.adView);
    }
}
