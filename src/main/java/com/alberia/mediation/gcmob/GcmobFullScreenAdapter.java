/*
 * Adapts the mediation AdSource to the JRAdSDK network for full-screen video. init starts the SDK
 * with the configured app id, then creates the loader and the inherited wrapper objects.
 * loadFullScreenVideo maps the mediation slot to a network slot id and requests an ad; on success
 * it keeps the network ad and relays its show, click, close and completion events to the listener
 * stored by setFullScreenListener. showFullScreenVideo plays the kept ad, so a successful load
 * must come first, while loadRewardVideo only runs the inherited step and showRewardVideo does
 * nothing.
 */
package com.alberia.mediation.gcmob;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alberia.ads.openad.AdSlot;
import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.JRAdSDK;
import com.alberia.ads.openad.JRFullScreenVideoAd;
import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.GCRewardVideoAd;
import com.alberia.mediation.ad.AdSource;
import com.alberia.ads.openad.image.AppContext;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.core.FullScreenVideoAdImpl;
import com.alberia.mediation.core.MediationConfig;
import com.alberia.mediation.core.RewardVideoAdImpl;

public final class GcmobFullScreenAdapter extends AdSource {

    /**
     * Created in init and used by every full-screen load, so init must have run first.
     */
    private JRAdNative adNative;
    /**
     * Holds the most recently loaded network ad; showFullScreenVideo plays it and does nothing
     * while it is null.
     */
    JRFullScreenVideoAd jrFullScreenVideoAd;

    /**
     * Sets sourceName to the gcmob network constant's name, which names this source.
     */
    private GcmobFullScreenAdapter(MediationConfig config) {
        super(config);
        sourceName = AdNetwork.gcmob.name();
    }

    @Override
    public void init(Activity activity) {

        // Runs outside the try, so an exception from SDK start-up leaves init instead of being
        // swallowed.
        JRAdSDK.init(AppContext.getContext(), config.getGcmobAppID());

        // An exception here is only printed and init returns normally, leaving any field not yet
        // assigned with its previous value.
        try {
            //create a AdNative at the first place
            adNative = JRAdSDK.getAdManager().createAdNative(AppContext.getContext());
            fullScreenVideoAd = new FullScreenVideoAdImpl(this);
            rewardVideoAd = new RewardVideoAdImpl(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void loadFullScreenVideo(GCAdSlot slot, @NonNull final GCAdNative.FullScreenVideoAdListener listener) {
        // Runs the inherited load step before the request; the callbacks below depend on
        // fullScreenTimer, which this class never creates itself.
        super.loadFullScreenVideo(slot, listener);

        // A slot id missing from the placements map makes get return null, and this line then
        // throws a NullPointerException.
        fullScreenSlotId = config.getPlacementsMap().get(slot.getSlotId()).getGcmobSlotId();
        AdSlot adSlot = new AdSlot.Builder().setSlotId(fullScreenSlotId).build();

        //load the FullScreenVideoAd
        adNative.loadFullScreenVideoAd(adSlot, new JRAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // After the timer has finished a late error is ignored; otherwise the timer is
                // cancelled and loadAdOrFail takes over with the message, dropping errorCode.
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    loadAdOrFail(slot, listener, errorMsg, AdType.fullscreen);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(JRFullScreenVideoAd ad) {
                if (!fullScreenTimer.finished) {
                    fullScreenTimer.cancel();
                    // A null ad still reaches the caller below, but jrFullScreenVideoAd then keeps
                    // its previous value.
                    if (ad != null) {
                        jrFullScreenVideoAd = ad;
                        // Each relay reads fullScreenListener when the event happens, so a
                        // listener set after the load still receives events.
                        jrFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new JRFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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

                            // Video errors and skips are not passed on to fullScreenListener.
                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });

                    }
                    if (listener != null) {
                        // The caller gets the inherited wrapper, not the network ad, which stays
                        // reachable only through jrFullScreenVideoAd.
                        listener.onFullScreenVideoAdLoad(fullScreenVideoAd);
                    }
                    // Runs only after the caller was notified, and only on the path where the
                    // timer had not finished.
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

    }

    @Override
    public void setFullScreenListener(GCFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.fullScreenListener = listener;
    }

    @Override
    public void setRewardVideoListener(GCRewardVideoAd.RewardVideoAdInteractionListener listener) {
        this.rewardVideoListener = listener;
    }

    @Override
    public void showFullScreenVideo(Activity activity) {
        if (jrFullScreenVideoAd != null) {
            jrFullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void showRewardVideo(Activity activity) {

    }

}
