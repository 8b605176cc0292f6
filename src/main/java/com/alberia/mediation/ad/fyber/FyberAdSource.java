/*
 * Adapts the FairBid SDK to the mediation fallback chain for full-screen, reward video and banner
 * ads. init starts the SDK with auto requesting disabled, so ads are fetched only by the explicit
 * requests in the load methods. Each load first lets the base class start its timeout timer,
 * resolves the Fyber placement id from the placement config, and registers a listener whose load
 * callbacks either hand the ad to the caller and clear the stack, or move to the next source. The
 * show methods reuse the placement id saved by the last load.
 */
package com.alberia.mediation.ad.fyber;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.GCRewardVideoAd;
import com.alberia.mediation.ad.AdSource;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.core.FullScreenVideoAdImpl;
import com.alberia.mediation.core.MediationConfig;
import com.alberia.mediation.core.RewardVideoAdImpl;

public final class FyberAdSource extends AdSource {


    private FyberAdSource(MediationConfig mediationConfig) {
        super(mediationConfig);
        sourceName = AdNetwork.fyber.name();
    }

    @Override
    public void init(Activity activity) {
        // The base constructor calls init with null, so the SDK starts and the ad wrappers exist
        // only after a later call with a real activity.
        if (activity == null) return;
        FairBid.configureForAppId(config.getFyberAppID()).disableAutoRequesting().start(activity);
        // The wrappers get this source and are what the caller receives from a successful load.
        fullScreenVideoAd = new FullScreenVideoAdImpl(this);
        rewardVideoAd = new RewardVideoAdImpl(this);
    }

    @Override
    public void loadFullScreenVideo(GCAdSlot adSlot, @NonNull GCAdNative.FullScreenVideoAdListener listener) {
        super.loadFullScreenVideo(adSlot, listener);
        // Saved in a field because showFullScreenVideo later checks and shows this same placement
        // id.
        fullScreenSlotId = config.getPlacementsMap().get(adSlot.getSlotId()).getFyberSlotId();
        Interstitial.request(fullScreenSlotId);
        // The anonymous listener captures this load's slot and load listener for the fallback
        // step.
        Interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onAvailable(@NonNull String placementId) {
                // Acts only while the timer's finished flag is false, so a result that comes after
                // the timer has finished is ignored; the timer is cancelled before the ad is
                // delivered.
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    listener.onFullScreenVideoAdLoad(fullScreenVideoAd);
                    // Emptying the stack ends the waterfall and lets the next full-screen request
                    // start.
                    clearStack(AdType.fullscreen);
                }
            }

            @Override
            public void onUnavailable(@NonNull String placementId) {
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    // The placement id serves as the error message, which is what the caller sees
                    // if no other source is left.
                    loadAdOrFail(adSlot, listener, placementId, AdType.fullscreen);
                }
            }

            @Override
            public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                // Interaction events go to the listener set with setFullScreenListener and are
                // dropped when none is set.
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShow();
                }
            }

            @Override
            public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
            }

            @Override
            public void onClick(@NonNull String placementId) {
                if (fullScreenListener != null) {
                    fullScreenListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onHide(@NonNull String placementId) {
                if (fullScreenListener != null) {
                    fullScreenListener.onAdClose();
                }
            }

            @Override
            public void onRequestStart(@NonNull String placementId) {
            }
        });
    }

    @Override
    public void loadRewardVideo(GCAdSlot adSlot, @NonNull GCAdNative.RewardVideoAdListener listener) {
        super.loadRewardVideo(adSlot, listener);
        // Reward videos read the same Fyber slot id of the placement config; it is kept for
        // showRewardVideo.
        rewardVideoSlotId = config.getPlacementsMap().get(adSlot.getSlotId()).getFyberSlotId();
        Rewarded.request(rewardVideoSlotId);
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onAvailable(@NonNull String placementId) {
                if (!rewardVideoTimer.finished) {
                    rewardVideoTimer.cancel();
                    listener.onRewardVideoAdLoad(rewardVideoAd);
                    clearStack(AdType.rewardvideo);
                }
            }

            @Override
            public void onUnavailable(@NonNull String placementId) {
                if (!rewardVideoTimer.finished) {
                    rewardVideoTimer.cancel();
                    loadAdOrFail(adSlot, listener, placementId, AdType.rewardvideo);
                }
            }

            @Override
            public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdShow();
                }
            }

            @Override
            public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                if (rewardVideoListener != null) {
                    // A failed show is reported as a video error to the interaction listener only.
                    rewardVideoListener.onVideoError();
                }

            }

            @Override
            public void onClick(@NonNull String placementId) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onHide(@NonNull String placementId) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdClose();
                }
            }

            @Override
            public void onRequestStart(@NonNull String placementId) {
            }

            @Override
            public void onCompletion(@NonNull String placementId, boolean success) {
                // Reports completion; the reward only when the success flag says it was earned.
                if (rewardVideoListener != null) {
                    rewardVideoListener.onVideoComplete();
                    if (success) {
                        rewardVideoListener.onRewardVerify();
                    }
                }
            }
        });
    }

    @Override
    public void loadBanner(final Activity activity, final GCAdSlot adSlot, final ViewGroup container, @NonNull final GCAdNative.BannerAdListener listener) {
        super.loadBanner(activity, adSlot, container, listener);
        bannerSlotId = config.getPlacementsMap().get(adSlot.getSlotId()).getFyberSlotId();
        // Set before Banner.show, which both requests the banner and places it into the container
        // through the options below.
        Banner.setBannerListener(new BannerListener() {
            @Override
            public void onRequestStart(@NonNull String placementId) {
            }

            @Override
            public void onLoad(@NonNull String placementId) {
                if (!bannerTimer.finished) {
                    bannerTimer.cancel();
                    // Unlike the videos, no ad object is passed, since the banner is already in
                    // the container.
                    listener.onBannerAdLoad();
                    clearStack(AdType.banner);
                }
            }

            @Override
            public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
                // Show and click are forwarded without the timer check, so they reach the listener
                // even after the timer has finished.
                listener.onAdShow();
            }

            @Override
            public void onClick(@NonNull String placementId) {
                listener.onAdClicked();
            }

            @Override
            public void onError(@NonNull String placementId, BannerError bannerError) {
                if (!bannerTimer.finished) {
                    bannerTimer.cancel();
                    // Passes the activity and container on so the next source can place its banner
                    // in the same container; the SDK's error message becomes the final error if no
                    // source remains.
                    loadFromManager(activity, adSlot, container, listener, bannerError.getErrorMessage(), AdType.banner);
                }
            }
        });
        BannerOptions options = new BannerOptions().placeInContainer(container);
        Banner.show(bannerSlotId, options, activity);
    }

    @Override
    public void setRewardVideoListener(GCRewardVideoAd.RewardVideoAdInteractionListener listener) {
        this.rewardVideoListener = listener;
    }

    @Override
    public void setFullScreenListener(GCFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.fullScreenListener = listener;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // When the ad is not ready nothing is shown and no callback fires; the id is the one
        // stored by the last loadRewardVideo.
        if (Rewarded.isAvailable(rewardVideoSlotId)) {
            Rewarded.show(rewardVideoSlotId, activity);
        }
    }

    @Override
    public void showFullScreenVideo(Activity activity) {
        // Same check for the interstitial placement stored by the last loadFullScreenVideo.
        if (Interstitial.isAvailable(fullScreenSlotId)) {
            Interstitial.show(fullScreenSlotId, activity);
        }
    }

}
