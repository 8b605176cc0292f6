package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.video.VideoListener;
import com.alberia.ads.openad.image.LogUtil;

final class SplashVideoAdView$3 implements VideoListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$3(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public final void onSurfaceSizeChanged(int width, int height) {
    }

    /**
     * Controls, skip button, countdown and sound toggle appear only after the first frame renders,
     * at the same moment the player view's alpha is raised to 1.
     */
    public final void onRenderedFirstFrame() {
        LogUtil.logDebug("RenderedFirstFrame:");
        this.splashView.playerView.setAlpha(1.0F);
        this.splashView.controlLayout.setVisibility(View.VISIBLE);
        this.splashView.skipButton.setVisibility(View.VISIBLE);
        this.splashView.countdownView.setVisibility(View.VISIBLE);
        this.splashView.soundToggle.setVisibility(View.VISIBLE);
    }
}
