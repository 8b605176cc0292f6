package com.alberia.ads.openad.core.adview;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;

final class RewardVideoAdView$6 extends WebViewClient {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$6(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    /**
     * Only alberia URLs with event=click and target=download are intercepted and return true.
     * Every other URL, including other alberia events, gets default handling. No click tracking is
     * sent here.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("alberia")) {
            Uri uri = Uri.parse(url);
            String event = uri.getQueryParameter("event");
            String target = uri.getQueryParameter("target");
            if ("click".equals(event) && "download".equals(target)) {
                if (this.rewardView.adInteractionListener != null) {
                    this.rewardView.adInteractionListener.onAdVideoBarClick();
                }

                if (this.rewardView.adContent.landingType == 2) {
                    this.rewardView.webView.loadUrl(this.rewardView.adContent.getLandingPage());
                } else {
                    AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
                }

                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
