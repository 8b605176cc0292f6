/*
 * Acts as a watchdog for one pending ad load. When the delay given to the constructor elapses,
 * onFinish marks the timer finished and hands the stored request to the next source that
 * AdSourceManager returns for its ad type. If no source or required input is available, it reports
 * ERR3 to the listener instead. The request must be stored through setAdRequest before expiry; for
 * banners, activity and container must also be set.
 */
package com.alberia.mediation.core;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.mediation.ad.AdSource;
import com.alberia.mediation.ad.AdSourceManager;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.mediation.constant.AdType;
import com.alberia.mediation.constant.ErrorCode;

/**
 * Runs while an ad request is pending. When it expires, it hands the request to the next ad
 * source of the waterflow.
 */
public final class AdCountdownTimer extends CountDownTimer {

    /**
     * Set by setAdRequest. onFinish casts the listener to the sub-interface matching adType, so it
     * must implement that interface.
     */
    private GCAdSlot slot;
    private GCAdNative.AdListener listener;
    private AdType adType;
    /**
     * Written before any fallback is tried; volatile makes the write visible to other threads.
     */
    public volatile boolean finished = false;
    public Activity activity;
    public ViewGroup container;

    public AdCountdownTimer(long millisInFuture) {
        // Ticks every 1000 ms, but onTick does nothing, so only the total duration matters.
        super(millisInFuture, 1000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    // On timeout, fall back to the next ad source of the waterflow for the requested type
    @Override
    public void onFinish() {
        LogUtil.logDebug("last source timeout "+this.toString());
        finished = true;
        // adType holds one value, so at most one of the three branches runs; any other type gets
        // neither a fallback nor an error.
        if(adType ==AdType.fullscreen){
            AdSource source = AdSourceManager.nextFullScreenSource();
            if(source!=null && slot !=null && listener !=null){
                source.loadFullScreenVideo(slot, (GCAdNative.FullScreenVideoAdListener) listener);
            }else if(listener!=null){
                // With a null listener the timeout passes silently.
                listener.onError(ErrorCode.ERR3.message);
            }
        }
        if(adType == AdType.rewardvideo){
            AdSource source = AdSourceManager.nextRewardVideoSource();
            if(source!=null && slot !=null && listener !=null){
                source.loadRewardVideo(slot, (GCAdNative.RewardVideoAdListener) listener);
            }else if(listener!=null){
                listener.onError(ErrorCode.ERR3.message);
            }
        }

        if(adType == AdType.banner){
            AdSource source = AdSourceManager.nextBannerSource();
            // Banners also need activity and container, which are public fields and may be set
            // directly.
            if(source!=null && activity !=null && slot !=null && container !=null && listener !=null){
                source.loadBanner(activity,slot,container, (GCAdNative.BannerAdListener) listener);
            }else if(listener!=null){
                listener.onError(ErrorCode.ERR3.message);
            }
        }

    }

    public void setAdRequest(GCAdSlot slot, GCAdNative.AdListener listener, AdType adType) {
        this.slot = slot;
        this.listener = listener;
        this.adType = adType;
    }

    private void setBannerRequest(Activity activity, GCAdSlot slot, ViewGroup container, GCAdNative.AdListener listener, AdType adType) {
        this.activity = activity;
        this.container = container;
        setAdRequest(slot,listener,adType);
    }

    private boolean isFinished(){
        return finished;
    }
}
