/*
 * Builds and runs a full-screen splash ad made of a cover image with a countdown label in the top
 * end corner. createView lays out both children with fixed ids, initViews finds them again, and
 * setAdData stores the response and its first interstitial. startLoading loads the image and wires
 * its click. refreshAd starts a one-second countdown on the label and reports the impression.
 * interstitialAd must be set before startLoading or refreshAd.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.InterstitialAd;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.core.views.ImageLoader;
import com.alberia.ads.openad.core.views.LoadCallback;
import com.alberia.ads.openad.image.DeviceUtil;

public final class SplashAdView extends BaseAdView {

    /**
     * Holds no text until the timer started in refreshAd ticks.
     */
    TextView countdownText;
    AdIconView coverImage;
    /**
     * Read directly by startLoading and refreshAd, so it must be non-null before they run.
     */
    InterstitialAd interstitialAd;

    public SplashAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
    }

    @Override
    public final View createView() {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int unit = DeviceUtil.dpToPx(context);
        AdIconView imageView = new AdIconView(context);
        // Ids 1 and 2 here must match the lookups in initViews.
        imageView.setId(1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setId(2);
        // White text on a dark grey background.
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16.0f);
        textView.setBackgroundColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        // Seven units wide and three units high, with a top margin of three units and a right
        // margin of one.
        FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(7 * unit, 3 * unit);
        // With unit = 10 px, the label is 70 × 30 px, sits 30 px below the top and 10 px in from
        // the end edge.
        countdownParams.setMargins(0, 3 * unit, unit, 0);
        // With no vertical gravity given, the label stays at the top.
        countdownParams.gravity = Gravity.END;
        frameLayout.addView(textView, countdownParams);
        return frameLayout;
    }

    @Override
    public final void setAdData(AdResponse response) {
        this.adData = response;
        if (response.getFirstInterstitial() != null) {
            interstitialAd = response.getFirstInterstitial();
        }
    }

    @Override
    public final void initViews() {
        countdownText = (TextView) findViewById(2);
        coverImage = (AdIconView) findViewById(1);
    }

    @Override
    public final void startLoading() {
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Runs the ad action with the splash type, then sends the click tracking.
                AdActionHandler.performAction(context, adData, AdType.TYPT_SPLASH);
                AdLoader.sendTrack(interstitialAd.clkTrack);
            }
        });
        // The cover gets the URL only once ImageLoader reports the load finished.
        ImageLoader.with(context).load(interstitialAd.data).setCallback(new LoadCallback() {
            @Override
            public final void onLoaded() {
                coverImage.setImageUrl(interstitialAd.data);
            }
        });
    }

    @Override
    public final void refreshAd() {
        // countDown is taken as milliseconds, with one tick per second.
        new CountDownTimer(interstitialAd.countDown, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                countdownText.setTextColor(Color.GRAY);
                // Integer division drops the fraction and +1 rounds it up; for example, 4999 ms
                // left gives 4 + 1 = 5 in the label.
                countdownText.setText("跳过" + String.valueOf((millisUntilFinished / 1000) + 1L) + "S");
            }

            @Override
            public final void onFinish() {
                // When the countdown ends, the label turns from grey back to white. Only then does
                // it get a click listener.
                countdownText.setTextColor(Color.WHITE);
                countdownText.setText("skip");
                countdownText.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                    }
                });
            }
        }.start();
        // The impression is sent as soon as the timer starts, without waiting for the countdown to
        // finish.
        AdLoader.sendTrack(interstitialAd.impTrack);
    }
}
