/*
 * Drives the mediation SDK the way a host app would. onCreate lays out a banner container above a
 * vertical feed list, gets an ad-native object from the SDK and starts four loads in this order:
 * full-screen video, reward video, banner and feed. Every listener callback only calls print, and
 * the two video listeners show their ad as soon as it has loaded. print appends each line to the
 * public printed list, which a test host polls to learn which callbacks have arrived.
 */
package com.alberia.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alberia.mediation.GCAdConfig;
import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.GCFeedAd;
import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.GCMedSDK;
import com.alberia.mediation.GCRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's screen that uses the mediation SDK through its public API only: a full-screen video,
 * a reward video, a banner in a FrameLayout of its own and feed ads. Every callback is printed.
 */
public class ExampleActivity extends Activity {

    /** Every line printed so far, in order. */
    public final List<String> printed = new ArrayList<>();

    /**
     * Given to the banner load as the parent for the banner's views; its child count is printed
     * when the banner reports its load.
     */
    private FrameLayout bannerContainer;
    /**
     * Receives one TextView for each loaded feed ad, in the order the ads arrive.
     */
    private LinearLayout feedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new FrameLayout(this);
        feedList = new LinearLayout(this);
        feedList.setOrientation(LinearLayout.VERTICAL);
        root.addView(bannerContainer);
        root.addView(feedList);
        setContentView(root);

        // The SDK is initialised before the ad manager is asked for an ad-native object. If that
        // call throws, the catch prints the reason and returns, so none of the four loads starts.
        GCMedSDK.init(this, new GCAdConfig.Builder().setSlotId("example-app").setAppName("Example app").build());
        GCAdNative adNative;
        try {
            adNative = GCMedSDK.getAdManager().createAdNative(this);
        } catch (Exception e) {
            print("init failed: " + e.getMessage());
            return;
        }
        loadFullScreen(adNative);
        loadReward(adNative);
        loadBanner(adNative);
        loadFeed(adNative);
    }

    private void loadFullScreen(GCAdNative adNative) {
        adNative.loadFullScreenVideoAd(slot("fullscreen-1"), new GCAdNative.FullScreenVideoAdListener() {
            public void onError(String msg) { print("full screen: onError " + msg); }
            public void onFullScreenVideoAdLoad(GCFullScreenVideoAd ad) {
                print("full screen: loaded, showing it");
                // The interaction listener is attached before the show call, so it is already in
                // place when the shown ad reports onAdShow and the later events.
                ad.setFullScreenVideoAdInteractionListener(new GCFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    public void onAdShow() { print("full screen: onAdShow"); }
                    public void onAdVideoBarClick() { print("full screen: onAdVideoBarClick"); }
                    public void onVideoComplete() { print("full screen: onVideoComplete"); }
                    public void onAdClose() { print("full screen: onAdClose"); }
                });
                ad.showFullScreenVideoAd(ExampleActivity.this);
            }
        });
    }

    private void loadReward(GCAdNative adNative) {
        adNative.loadRewardVideoAd(slot("reward-1"), new GCAdNative.RewardVideoAdListener() {
            public void onError(String msg) { print("reward: onError " + msg); }
            public void onRewardVideoAdLoad(GCRewardVideoAd ad) {
                print("reward: loaded, showing it");
                ad.setRewardAdInteractionListener(new GCRewardVideoAd.RewardVideoAdInteractionListener() {
                    public void onAdShow() { print("reward: onAdShow"); }
                    public void onAdVideoBarClick() { print("reward: onAdVideoBarClick"); }
                    public void onVideoComplete() { print("reward: onVideoComplete"); }
                    public void onVideoError() { print("reward: onVideoError"); }
                    public void onRewardVerify() { print("reward: onRewardVerify"); }
                    public void onAdClose() { print("reward: onAdClose"); }
                });
                ad.showRewardVideoAd(ExampleActivity.this);
            }
        });
    }

    private void loadBanner(GCAdNative adNative) {
        adNative.loadBannerAd(this, slot("banner-1"), bannerContainer, new GCAdNative.BannerAdListener() {
            public void onError(String msg) { print("banner: onError " + msg); }
            // getChildCount tells how many views are in bannerContainer at the moment the SDK
            // reports the load; zero means nothing had been added to it yet.
            public void onBannerAdLoad() { print("banner: loaded, views in its container: " + bannerContainer.getChildCount()); }
            public void onAdShow() { print("banner: onAdShow"); }
            public void onAdClicked() { print("banner: onAdClicked"); }
        });
    }

    private void loadFeed(GCAdNative adNative) {
        adNative.loadFeedAd(slot("feed-1"), new GCAdNative.FeedAdListener() {
            public void onError(String msg) { print("feed: onError " + msg); }
            // An empty list prints "loaded 0 ad(s)" and adds no views. For each ad, a TextView
            // with its title is appended to feedList first, so the item already has its parent
            // when it is passed with feedList to registerViewForInteraction.
            public void onFeedAdLoad(List<GCFeedAd> ads) {
                print("feed: loaded " + ads.size() + " ad(s)");
                for (GCFeedAd ad : ads) {
                    print("feed: \"" + ad.getTitle() + "\" from " + ad.getSource() + ", button \"" + ad.getButtonText() + "\"");
                    TextView item = new TextView(ExampleActivity.this);
                    item.setText(ad.getTitle());
                    feedList.addView(item);
                    ad.registerViewForInteraction(feedList, item, new GCFeedAd.AdInteractionListener() {
                        public void onAdClicked(View view, GCFeedAd a) { print("feed: onAdClicked"); }
                        public void onAdCreativeClick(View view, GCFeedAd a) { print("feed: onAdCreativeClick"); }
                        public void onAdShow(GCFeedAd a) { print("feed: onAdShow \"" + a.getTitle() + "\""); }
                    });
                }
            }
        });
    }

    /**
     * Each load gets a slot that carries only its own id, for example slot("reward-1") for the
     * reward video; no other slot setting is made.
     */
    private static GCAdSlot slot(String id) {
        return new GCAdSlot.Builder().setSlotId(id).build();
    }

    /**
     * Each line is also echoed to standard output, so a run shows the callbacks in the same order
     * that printed keeps.
     */
    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }
}
