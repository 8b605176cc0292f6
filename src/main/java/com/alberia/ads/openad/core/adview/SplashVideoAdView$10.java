package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;

final class SplashVideoAdView$10 implements View.OnClickListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$10(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    public final void onClick(View v) {
        // Tracking and the action type come from adData2, while performAction receives adData.
        AdLoader.sendTrack(this.splashView.adData2.videoPage.clickTrack);
        if (this.splashView.interactionListener != null) {
            this.splashView.interactionListener.onAdVideoBarClick();
        }

        // Action type 2 shows the landing page, hides the sound toggle, shows replayView and
        // releases exoPlayer, which cannot be used afterwards.
        if (this.splashView.adData2.landingType == 2) {
            this.splashView.webView.loadUrl(this.splashView.adData2.getLandingPage());
            this.splashView.webView.setVisibility(View.VISIBLE);
            this.splashView.soundToggle.setVisibility(View.GONE);
            this.splashView.replayView.setVisibility(View.VISIBLE);
            this.splashView.exoPlayer.stop();
            this.splashView.exoPlayer.release();
        } else {
            AdActionHandler.performAction(this.splashView.context, this.splashView.adData, AdType.TYPE_VIDEO_SPLASH);
        }

    }
}
