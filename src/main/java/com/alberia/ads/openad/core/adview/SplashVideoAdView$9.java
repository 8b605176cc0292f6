package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;

final class SplashVideoAdView$9 implements View.OnClickListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$9(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void onClick(View v) {
        // Click tracking is sent whether or not a listener is set.
        AdLoader.sendTrack(this.splashView.adData2.videoPage.clickTrack);
        if (this.splashView.interactionListener != null) {
            this.splashView.interactionListener.onAdVideoBarClick();
        }

        // Action type 2 keeps the user in the in-app WebView and releases exoPlayer for good.
        // Other types hand adData to AdActionHandler.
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
