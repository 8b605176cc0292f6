/*
 * Forwards load requests to AdLoader with the context given at construction, the slot's id and the
 * matching ad type: full-screen video loads as TYPE_VIDEO_SPLASH and reward video loads as
 * TYPE_VIDEO_REWARD.
 */
package com.alberia.ads.openad.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alberia.ads.openad.AdSlot;
import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.loader.AdLoader;

public final class NativeAdImpl implements JRAdNative{

    /**
     * Kept as it was passed in, not switched to the application context.
     */
    private Context context;

    public NativeAdImpl(Context context){
        this.context = context;
    }

    @Override
    public final void loadFullScreenVideoAd(AdSlot slot,@NonNull FullScreenVideoAdListener listener) {
        AdLoader.load(context, slot.getSlotId(), AdType.TYPE_VIDEO_SPLASH,listener);
    }

    @Override
    public final void loadRewardVideoAd(AdSlot slot,@NonNull RewardVideoAdListener listener) {
        AdLoader.load(context, slot.getSlotId(), AdType.TYPE_VIDEO_REWARD,listener);
    }
}
