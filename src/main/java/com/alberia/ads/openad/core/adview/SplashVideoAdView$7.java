package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;

final class SplashVideoAdView$7 implements PlayerControlView.VisibilityListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$7(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    /**
     * The controller is hidden whenever it turns visible, so playback controls never stay on
     * screen.
     */
    public final void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
            this.splashView.playerView.hideController();
        }

    }
}
