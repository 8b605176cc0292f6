package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;

final class RewardVideoAdView$7 implements View.OnClickListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$7(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public final void onClick(View v) {
        // Click tracking is sent before the listener callback, whether or not a listener is set.
        AdLoader.sendTrack(this.rewardView.adContent.videoPage.clickTrack);
        if (this.rewardView.adInteractionListener != null) {
            this.rewardView.adInteractionListener.onAdVideoBarClick();
        }

        // action type 2: show the landing page in the in-app WebView and stop the video
        if (this.rewardView.adContent.landingType == 2) {
            this.rewardView.webView.loadUrl(this.rewardView.adContent.getLandingPage());
            this.rewardView.webView.setVisibility(View.VISIBLE);
            this.rewardView.muteToggle.setVisibility(View.GONE);
            this.rewardView.closeImage.setVisibility(View.VISIBLE);
            // Once stopped and released, this player cannot be used again; playing the video again
            // would need a new player.
            this.rewardView.player.stop();
            this.rewardView.player.release();
        } else {
            AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
        }

    }
}
