/*
 * Base class for one ad network adapter in a fallback chain of networks. Each load method looks up
 * the placement's timeout, starts a fresh countdown timer carrying the request, and leaves the
 * network call to the subclass. When a network fails, the subclass callback uses loadFromManager
 * to pop the next source from the manager's stack for that type and load there with the same
 * listener, or to report the error once no source is left. A successful load calls clearStack so
 * no further source is tried.
 */
package com.alberia.mediation.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.GCRewardVideoAd;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.core.AdCountdownTimer;
import com.alberia.mediation.core.MediationConfig;

public abstract class AdSource {
    protected String sourceName;

    /**
     * Filled by the subclass during loading and read again by its show methods.
     */
    protected String fullScreenSlotId;
    protected String rewardVideoSlotId;
    protected String bannerSlotId;

    protected MediationConfig config;

    /**
     * Replaced by a new timer on every load of the matching type; subclass callbacks read its
     * finished flag to ignore results that arrive after it has finished.
     */
    public AdCountdownTimer fullScreenTimer;
    public AdCountdownTimer rewardVideoTimer;
    public AdCountdownTimer bannerTimer;

    public GCRewardVideoAd.RewardVideoAdInteractionListener rewardVideoListener;
    public GCFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    public GCRewardVideoAd rewardVideoAd;
    public GCFullScreenVideoAd fullScreenVideoAd;

    /**
     * Calls init with a null activity before the subclass constructor body runs, so a subclass
     * must accept null there, and sourceName is not yet assigned at that point.
     */
    public AdSource(MediationConfig config) {
        this.config = config;
        init(null);
    }

    public abstract void init(Activity activity);

    public void loadFullScreenVideo(GCAdSlot adSlot, @NonNull GCAdNative.FullScreenVideoAdListener listener) {
        MediationConfig.Placement placementConfig = config.getPlacementsMap().get(adSlot.getSlotId());
        // A placement timeout of zero or less falls back to 2000 ms: a configured 3000 stays 3000,
        // while 0 becomes 2000.
        int timeoutMillis = placementConfig.getTimeout() > 0 ? placementConfig.getTimeout() : 2000;
        fullScreenTimer = new AdCountdownTimer(timeoutMillis);
        fullScreenTimer.setAdRequest(adSlot, listener, AdType.fullscreen);
        fullScreenTimer.start();
    }

    public void loadRewardVideo(GCAdSlot adSlot, @NonNull GCAdNative.RewardVideoAdListener listener) {
        MediationConfig.Placement placementConfig = config.getPlacementsMap().get(adSlot.getSlotId());
        // Reward videos default to 5000 ms instead of 2000.
        int timeoutMillis = placementConfig.getTimeout() > 0 ? placementConfig.getTimeout() : 5000;
        rewardVideoTimer = new AdCountdownTimer(timeoutMillis);
        rewardVideoTimer.setAdRequest(adSlot, listener, AdType.rewardvideo);
        rewardVideoTimer.start();
    }

    public void loadBanner(final Activity activity, final GCAdSlot adSlot, final ViewGroup container, @NonNull final GCAdNative.BannerAdListener listener) {
        MediationConfig.Placement placementConfig = config.getPlacementsMap().get(adSlot.getSlotId());
        int timeoutMillis = placementConfig.getTimeout() > 0 ? placementConfig.getTimeout() : 5000;
        bannerTimer = new AdCountdownTimer(timeoutMillis);
        // The timer needs the activity and container to retry the banner in the next source
        bannerTimer.activity = activity;
        bannerTimer.container = container;
        bannerTimer.setAdRequest(adSlot, listener, AdType.banner);
        bannerTimer.start();
    }

    public void loadFeedAd(GCAdSlot adSlot, @NonNull final GCAdNative.FeedAdListener listener) {

    }

    /**
     * Passes no activity or container, which a banner retry needs, so banner error paths call
     * loadFromManager directly.
     */
    public static void loadAdOrFail(GCAdSlot adSlot, @NonNull GCAdNative.AdListener listener, String errMsg, AdType adType) {
        loadFromManager(null, adSlot, null, listener, errMsg, adType);
    }

    /**
     * Only the branch matching adType runs, and the listener is cast to that type's interface, so
     * it must implement it. errMsg reaches the listener only when no source is left or a required
     * argument is null.
     */
    public static void loadFromManager(Activity activity, GCAdSlot adSlot, ViewGroup container, @NonNull GCAdNative.AdListener listener, String errMsg, AdType adType) {
        if (adType == AdType.fullscreen) {
            AdSource next;
            if ((next = AdSourceManager.nextFullScreenSource()) != null && adSlot != null) {
                next.loadFullScreenVideo(adSlot, (GCAdNative.FullScreenVideoAdListener) listener);
            } else {
                listener.onError(errMsg);
            }
        }
        if (adType == AdType.rewardvideo) {
            AdSource next;
            if ((next = AdSourceManager.nextRewardVideoSource()) != null && adSlot != null) {
                next.loadRewardVideo(adSlot, (GCAdNative.RewardVideoAdListener) listener);
            } else {
                listener.onError(errMsg);
            }
        }
        if (adType == AdType.banner) {
            AdSource next;
            // A banner retry also needs an activity and container to place its view; without
            // either, the error is reported instead.
            if ((next = AdSourceManager.nextBannerSource()) != null && activity != null && adSlot != null && container != null) {
                next.loadBanner(activity, adSlot, container, (GCAdNative.BannerAdListener) listener);
            } else {
                listener.onError(errMsg);
            }
        }
    }

    /**
     * Called after a successful load to drop the remaining fallback sources; any other type leaves
     * every stack untouched.
     */
    public static void clearStack(AdType adType) {
        switch (adType) {
            case fullscreen:
                AdSourceManager.clearFullScreenStack();
                break;
            case rewardvideo:
                AdSourceManager.clearRewardVideoStack();
                break;
            case banner:
                AdSourceManager.clearBannerStack();
                break;
        }
    }

    public abstract void setRewardVideoListener(GCRewardVideoAd.RewardVideoAdInteractionListener listener);

    public abstract void setFullScreenListener(GCFullScreenVideoAd.FullScreenVideoAdInteractionListener listener);

    public abstract void showRewardVideo(Activity activity);

    public abstract void showFullScreenVideo(Activity activity);

    /**
     * Returns the network name set by the subclass, which the manager prints when logging the
     * stack order.
     */
    public String toString() {
        return sourceName;
    }
}
