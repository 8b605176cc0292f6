/*
 * Declares the loading entry point for four ad kinds: feed, full-screen video, reward video and
 * banner. Each listener interface extends AdListener, so they all share the one onError(String)
 * failure callback and add a single typed load callback. The banner listener also gets click and
 * show events.
 */
package com.alberia.mediation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import java.util.List;

/**
 *
 * 加载广告接口，包含加载 信息流 全屏视频 激励视频 横幅广告
 *
 */
@Keep
public interface GCAdNative {
    /**
     * Each load reports through its listener; failures arrive as onError.
     */
    void loadFeedAd(GCAdSlot slot, @NonNull FeedAdListener listener);

    void loadFullScreenVideoAd(GCAdSlot slot, @NonNull FullScreenVideoAdListener listener);

    void loadRewardVideoAd(GCAdSlot slot, @NonNull RewardVideoAdListener listener);

    /**
     * Takes the Activity and the container that the banner is loaded into.
     */
    void loadBannerAd(Activity activity, GCAdSlot slot ,ViewGroup container, @NonNull BannerAdListener listener);

    /**
     * 广告接口回调，加载广告失败
     */
    @Keep
    interface AdListener {
        /**
         * A failure reaches the caller only as a message string, with no numeric code.
         */
        @MainThread
        void onError(String msg);
    }

    @Keep
    interface FeedAdListener extends AdListener {
        @MainThread
        void onFeedAdLoad(List<GCFeedAd> feedAdList);
    }

    @Keep
    interface FullScreenVideoAdListener extends AdListener {
        @MainThread
        void onFullScreenVideoAdLoad(GCFullScreenVideoAd fullScreenVideoAd);
    }

    @Keep
    interface RewardVideoAdListener extends AdListener {
        @MainThread
        void onRewardVideoAdLoad(GCRewardVideoAd rewardVideoAd);
    }

    @Keep
    interface BannerAdListener extends AdListener {
        @MainThread
        void onBannerAdLoad();

        void onAdClicked();

        void onAdShow();
    }

}
