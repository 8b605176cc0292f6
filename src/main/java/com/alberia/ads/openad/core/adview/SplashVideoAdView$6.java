package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.JRVideoActivity;

final class SplashVideoAdView$6 implements View.OnClickListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$6(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    /**
     * The view's own step runs first, then the hosting activity is closed.
     */
    public final void onClick(View v) {
        SplashVideoAdView.access$1200(this.splashView);
        JRVideoActivity.close();
    }
}
