package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.image.LogUtil;

final class SplashVideoAdView$5$1 implements View.OnClickListener {
    final SplashVideoAdView$5 parent;

    SplashVideoAdView$5$1(SplashVideoAdView$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logDebug("skip ");
        // Skip tracking is sent whether or not a listener is set, as click tracking is.
        AdLoader.sendTrack(this.parent.splashView.adData2.videoPage.skipTrack);
        if (parent.splashView.interactionListener != null) {
            this.parent.splashView.interactionListener.onSkippedVideo();
        }

        // The skip view is hidden before the view's own step runs, so it cannot be tapped twice.
        v.setVisibility(View.GONE);
        SplashVideoAdView.access$900(this.parent.splashView);
    }
}
