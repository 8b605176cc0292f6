package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;

final class RewardVideoAdView$8 implements View.OnClickListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$8(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    public final void onClick(View v) {
        // Click tracking is sent whether or not a listener is set.
        AdLoader.sendTrack(this.rewardView.adContent.videoPage.clickTrack);
        if (this.rewardView.adInteractionListener != null) {
            this.rewardView.adInteractionListener.onAdVideoBarClick();
        }

        // Action type 2 opens the landing page in the in-app WebView, hides the mute toggle, shows
        // the close image and releases the player. Other types go to AdActionHandler.
        if (this.rewardView.adContent.landingType == 2) {
            this.rewardView.webView.loadUrl(this.rewardView.adContent.getLandingPage());
            this.rewardView.webView.setVisibility(View.VISIBLE);
            this.rewardView.muteToggle.setVisibility(View.GONE);
            this.rewardView.closeImage.setVisibility(View.VISIBLE);
            this.rewardView.player.stop();
            this.rewardView.player.release();
        } else {
            AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
        }

    }
}
