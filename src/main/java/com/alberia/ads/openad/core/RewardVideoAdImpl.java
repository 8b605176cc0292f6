/*
 * Follows the same flow as the full-screen ad, for a reward video. The ad view is built and bound
 * in the constructor, and showRewardVideoAd launches JRVideoActivity with it from the stored
 * context.
 */
package com.alberia.ads.openad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.JRRewardVideoAd;
import com.alberia.ads.openad.core.adview.AdViewFactory;
import com.alberia.ads.openad.core.adview.BaseAdView;
import com.alberia.ads.openad.core.adview.RewardVideoAdView;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.image.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardVideoAdImpl implements JRRewardVideoAd {
    private BaseAdView adView;
    private Context context;
    private AtomicBoolean showing = new AtomicBoolean(false);
    public RewardVideoAdImpl(Context context,AdType adType,AdResponse response, JRAdNative.AdListener adListener){
        this.context = context;
        this.adView = AdViewFactory.createAdView(adType.targetClass,context, adListener).bindAd(response);
    }

    /**
     * The cast requires the type's target class to produce a RewardVideoAdView. The view reads the
     * listener field each time it reports, so the listener may be set before or after the show.
     */
    @Override
    public final void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        ((RewardVideoAdView)adView).setAdListener(rewardAdInteractionListener);
    }

    @Override
    public final void showRewardVideoAd(Activity activity) {
        // A finishing activity, or a call off the main thread, only logs and returns, without
        // marking the ad as shown.
        if (activity != null && activity.isFinishing()){
            LogUtil.logInfo("showFullScreenVideoAd error : activity is finishing");
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()){
            LogUtil.logInfo("showFullScreenVideoAd error : not main looper");
            return;
        }
        // The flag turns every later call that passes the checks into a no-op, so the activity is
        // launched at most once per ad.
        if (!showing.get()){
            showing.set(true);
            LogUtil.logDebug("show activity init");
            JRVideoActivity.launch(context,adView);
        }
    }
}
