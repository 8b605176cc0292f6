/*
 * Adapts the mediation AdSource to the Pangle SDK for feed, full-screen and reward video ads. init
 * configures the SDK and creates one loader plus the inherited wrappers. Each load method maps the
 * mediation slot id through the placements map to a Pangle code id, builds an AdSlot and requests
 * an ad. Full-screen and reward loads follow one pattern: their callbacks act only while the
 * matching inherited timer has not finished, cancel it, keep the network ad, relay its events to
 * the listener stored by the setters, hand the caller the wrapper and clear that type's stack, and
 * errors go to loadAdOrFail. Feed loads use no timer and report straight to the caller. The show
 * methods play the stored network ads and do nothing until a load has succeeded.
 */
package com.alberia.mediation.pangle;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.GCRewardVideoAd;
import com.alberia.mediation.ad.AdSource;
import com.alberia.ads.openad.image.AppContext;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.core.FeedAdImpl;
import com.alberia.mediation.core.FullScreenVideoAdImpl;
import com.alberia.mediation.core.MediationConfig;
import com.alberia.mediation.core.RewardVideoAdImpl;

import java.util.ArrayList;
import java.util.List;

public final class PangleAdapter extends AdSource {

    /** The one loader used for all three ad types. */
    private TTAdNative adNative;
    /**
     * Last loaded full-screen ad; showFullScreenVideo plays it and skips when it is null.
     */
    TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Last loaded reward ad; showRewardVideo plays it and skips when it is null.
     */
    TTRewardVideoAd ttRewardVideoAd;

    /**
     * Sets sourceName to the pangle network constant's name.
     */
    private PangleAdapter(MediationConfig config) {
        super(config);
        sourceName = AdNetwork.pangle.name();
    }

    @Override
    public void init(Activity activity) {
        // Only the app id comes from config; the other options are fixed, and appName reads the
        // JVM system property NAME, which is null when it is unset.
        TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder()
                .appId(config.getPangleAppID())
                .useTextureView(false)
                .appName(System.getProperty("NAME"))
                .titleBarTheme(1)
                .setGDPR(0)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(false)
                .coppa(0)
                .build());

        // Not wrapped in a try, so a failure here propagates out of init and leaves the wrappers
        // unset.
        adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
        fullScreenVideoAd = new FullScreenVideoAdImpl(this);
        rewardVideoAd = new RewardVideoAdImpl(this);
    }

    @Override
    public void loadFeedAd(GCAdSlot slot, @NonNull final GCAdNative.FeedAdListener listener) {
        // Runs the inherited feed step first; unlike the video loads, nothing below checks a
        // timer.
        super.loadFeedAd(slot, listener);

        // An unknown mediation slot id makes get return null and this line throw a
        // NullPointerException.
        String feedSlotId = config.getPlacementsMap().get(slot.getSlotId()).getPangleSlotId();
        // Requests exactly one ad with deep links allowed and an accepted image size of 1080 by
        // 1920.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(feedSlotId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setAdCount(1).build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Feed errors go straight to the caller with the message only; errorCode is
                // dropped and loadAdOrFail is not tried.
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (listener != null) {
                    // Null entries are skipped, so a list of three ads with one null gives the
                    // caller two FeedAdImpl wrappers; an empty list yields an empty result.
                    List adList = new ArrayList<>();
                    for (TTFeedAd feedAd : list) {
                        if (feedAd != null) {
                            adList.add(new FeedAdImpl(feedAd));
                        }
                    }
                    listener.onFeedAdLoad(adList);
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideo(GCAdSlot slot, @NonNull final GCAdNative.FullScreenVideoAdListener listener) {
        super.loadFullScreenVideo(slot, listener);

        // Stored in the inherited fullScreenSlotId field, so it outlives this call.
        fullScreenSlotId = config.getPlacementsMap().get(slot.getSlotId()).getPangleSlotId();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(fullScreenSlotId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                .setOrientation(1).build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A late error after the timer finished is ignored; otherwise the timer is
                // cancelled before loadAdOrFail takes over.
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    loadAdOrFail(slot, listener, errorMsg, AdType.fullscreen);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    // A null ad still notifies the caller below, but ttFullScreenVideoAd keeps its
                    // previous value.
                    if (ad != null) {
                        ttFullScreenVideoAd = ad;
                        // Each relay reads fullScreenListener at event time, so a listener set
                        // after loading still receives events.
                        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                if (fullScreenListener != null) {
                                    fullScreenListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (fullScreenListener != null) {
                                    fullScreenListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (fullScreenListener != null) {
                                    fullScreenListener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                if (fullScreenListener != null) {
                                    fullScreenListener.onVideoComplete();
                                }
                            }

                            // Skips are not passed on to fullScreenListener.
                            @Override
                            public void onSkippedVideo() {

                            }
                        });

                    }
                    if (listener != null) {
                        // The caller gets the inherited wrapper, and showFullScreenVideo reaches
                        // the network ad through ttFullScreenVideoAd.
                        listener.onFullScreenVideoAdLoad(fullScreenVideoAd);
                    }
                    // Clears the full-screen stack only after the caller was notified, and only
                    // while the timer had not finished.
                    clearStack(AdType.fullscreen);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public void loadRewardVideo(GCAdSlot slot, @NonNull final GCAdNative.RewardVideoAdListener listener) {
        super.loadRewardVideo(slot, listener);

        // Kept in the inherited rewardVideoSlotId field; the lookup throws a NullPointerException
        // for a slot id absent from the placements map.
        rewardVideoSlotId = config.getPlacementsMap().get(slot.getSlotId()).getPangleSlotId();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(rewardVideoSlotId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                .setOrientation(1).build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Uses the reward timer, separate from the full-screen one, so both load types can
                // run at once without cancelling each other.
                if (!rewardVideoTimer.finished) {
                    rewardVideoTimer.cancel();
                    loadAdOrFail(slot, listener, errorMsg, AdType.rewardvideo);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (!rewardVideoTimer.finished) {
                    rewardVideoTimer.cancel();
                    // With a null ad the caller is still told the load succeeded, and
                    // ttRewardVideoAd keeps whatever ad it held before.
                    if (ad != null) {
                        ttRewardVideoAd = ad;
                        // Unlike the full-screen relay, this one also forwards video errors and
                        // verified rewards.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onVideoError();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                if (rewardVideoListener != null && rewardVerify) {
                                    // Called only when the network verified the reward. The amount
                                    // and name are not passed on.
                                    rewardVideoListener.onRewardVerify();
                                }
                            }

                            // Skips are not passed on to rewardVideoListener.
                            @Override
                            public void onSkippedVideo() {

                            }
                        });

                    }
                    if (listener != null) {
                        // Passes the inherited wrapper. ttRewardVideoAd stays the object that
                        // showRewardVideo plays.
                        listener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                    // Clears the reward stack after notifying the caller, on the same guarded path
                    // as the full-screen load.
                    clearStack(AdType.rewardvideo);
                }

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * The stored listener is read when each event fires, so it can be set before or after the
     * load.
     */
    @Override
    public void setFullScreenListener(GCFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Same timing as setFullScreenListener: the reward relay reads this field when each event
     * fires.
     */
    @Override
    public void setRewardVideoListener(GCRewardVideoAd.RewardVideoAdInteractionListener listener) {
        this.rewardVideoListener = listener;
    }

    @Override
    public void showFullScreenVideo(Activity activity) {
        // Without a successful load this does nothing and raises no event.
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Without a successful reward load this does nothing and raises no event.
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

}
