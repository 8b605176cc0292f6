package com.alberia.ads.openad.core.adview;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;

final class SplashVideoAdView$8 extends WebViewClient {
    final SplashVideoAdView splashView;

    SplashVideoAdView$8(SplashVideoAdView splashView) {
        this.splashView = splashView;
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
                if (this.splashView.interactionListener != null) {
                    this.splashView.interactionListener.onAdVideoBarClick();
                }

                if (this.splashView.adData2.landingType == 2) {
                    this.splashView.webView.loadUrl(this.splashView.adData2.getLandingPage());
                } else {
                    AdActionHandler.performAction(this.splashView.context, this.splashView.adData, AdType.TYPE_VIDEO_SPLASH);
                }

                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
