/*
 * Keeps one adapter per ad network and runs the fallback order for each ad type. initSources
 * creates an adapter for every network whose SDK class loads and whose app id is configured. A
 * request method then fills that type's stack from the placement's waterflow list and starts the
 * first source. Sources pop the next entry themselves on failure through AdSource.loadFromManager
 * and clear the stack on success, so a non-empty stack marks a waterfall still running. All state
 * is static and shared by every caller.
 */
package com.alberia.mediation.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.alberia.mediation.GCAdNative;
import com.alberia.mediation.GCAdSlot;
import com.alberia.ads.openad.image.LogUtil;
import com.alberia.mediation.constant.AdNetwork;
import com.alberia.mediation.constant.ErrorCode;
import com.alberia.mediation.core.MediationConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class AdSourceManager {
    /**
     * Only networks that passed initSources have an entry, and waterflow entries without one are
     * skipped.
     */
    private static Map<AdNetwork, AdSource> sourcesByNetwork = Collections.synchronizedMap(new HashMap<AdNetwork, AdSource>());

    /**
     * Remaining fallback sources per type, the top being the next to try; emptied by a success, by
     * running out of sources, or by the clear methods.
     */
    private static Stack<AdSource> fullScreenStack = new Stack<>();
    private static Stack<AdSource> rewardVideoStack = new Stack<>();
    private static Stack<AdSource> bannerStack = new Stack<>();


    public static void initSources(MediationConfig config) {
        AdSource source;
        for (AdNetwork network : AdNetwork.values()) {
            try {
                // Make sure sdk is present
                Class.forName(network.sdkClassName);

                // if appID exists in config
                if (!config.isAppIdEmpty(network.name())) {
                    // Create source using reflection
                    source = AdSourceFactory.createSource(network.adapterClass, config);
                    if (source != null) {
                        LogUtil.logDebug("availbale source type: " + source);
                        // Put source in map retrievable by sdk type
                        sourcesByNetwork.put(network, source);
                    }

                }
            } catch (Throwable t) {
                // Skip the network when its sdk is missing or fails to set up
                LogUtil.logError(t);
            }
        }


    }

    public static AdSource getSource(AdNetwork network) {
        return sourcesByNetwork.get(network);
    }

    public static void requestFullScreen(GCAdSlot adSlot, GCAdNative.FullScreenVideoAdListener listener, MediationConfig.Placement placementConfig) {
        try {
            // A waterfall still has sources left, so this request is dropped without any listener
            // call. Once the last source has been popped the stack is empty again, even while that
            // source is still loading, so a new request can start then.
            if (fullScreenStack.size() > 0) return;
            fillFullScreenStack(placementConfig);
            LogUtil.logDebug("fullscreen source order: " + fullScreenStack.toString());
            // If no waterflow entry has a source, the stack stays empty, nextFullScreenSource
            // returns null, this call throws NullPointerException, and the catch reports ERR4's
            // message to the listener.
            nextFullScreenSource().loadFullScreenVideo(adSlot, listener);
        } catch (Throwable t) {
            listener.onError(ErrorCode.ERR4.message);
            LogUtil.logError(t);
        }


    }

    private static void fillFullScreenStack(MediationConfig.Placement placementConfig) {
        List order = placementConfig.getWaterflow();
        AdSource source;
        // Pushes from the end so the first waterflow entry ends on top: for [a, b, c] the pushes
        // are c, b, a and the first pop returns a.
        for (int i = order.size() - 1; i >= 0; i--) {
            source = sourcesByNetwork.get(order.get(i));
            if (source != null) fullScreenStack.push(source);
        }
    }

    /**
     * Returns null when the stack is empty, which callers treat as the end of the fallback chain.
     */
    public static AdSource nextFullScreenSource() {
        AdSource next = null;
        if (!fullScreenStack.empty()) next = fullScreenStack.pop();
        LogUtil.logDebug("fullscreen getNextSource: " + next);
        return next;
    }

    public static void clearFullScreenStack() {
        if (!fullScreenStack.empty()) fullScreenStack.clear();
    }


    public static void requestRewardVideo(GCAdSlot adSlot, GCAdNative.RewardVideoAdListener listener, MediationConfig.Placement placementConfig) {
        try {
            // Same drop rule as full-screen requests, applied to the reward video stack only; each
            // type's waterfall runs on its own.
            if (rewardVideoStack.size() > 0) return;
            fillRewardVideoStack(placementConfig);
            LogUtil.logDebug("rewardvideo source order: " + rewardVideoStack.toString());
            nextRewardVideoSource().loadRewardVideo(adSlot, listener);
        } catch (Throwable t) {
            listener.onError(ErrorCode.ERR4.message);
            LogUtil.logError(t);
        }

    }

    private static void fillRewardVideoStack(MediationConfig.Placement placementConfig) {
        List order = placementConfig.getWaterflow();
        AdSource source;
        for (int i = order.size() - 1; i >= 0; i--) {
            source = sourcesByNetwork.get(order.get(i));
            if (source != null) rewardVideoStack.push(source);
        }
    }

    public static AdSource nextRewardVideoSource() {
        AdSource next = null;
        if (!rewardVideoStack.empty()) next = rewardVideoStack.pop();
        LogUtil.logDebug("rewardvideo getNextSource: " + next);
        return next;
    }

    public static void clearRewardVideoStack() {
        if (!rewardVideoStack.empty()) rewardVideoStack.clear();
    }

    public static void requestBanner(Activity activity, GCAdSlot adSlot, ViewGroup container, GCAdNative.BannerAdListener listener, MediationConfig.Placement placementConfig) {
        try {
            // The activity and container given here reach the first source; the Fyber adapter's
            // error callback passes the same ones on to the next source.
            if (bannerStack.size() > 0) return;
            fillBannerStack(placementConfig);
            LogUtil.logDebug("banner source order: " + bannerStack.toString());
            nextBannerSource().loadBanner(activity, adSlot, container, listener);
        } catch (Throwable t) {
            listener.onError(ErrorCode.ERR4.message);
            LogUtil.logError(t);
        }

    }


    private static void fillBannerStack(MediationConfig.Placement placementConfig) {
        List order = placementConfig.getWaterflow();
        AdSource source;
        for (int i = order.size() - 1; i >= 0; i--) {
            source = sourcesByNetwork.get(order.get(i));
            if (source != null) bannerStack.push(source);
        }
    }

    public static AdSource nextBannerSource() {
        AdSource next = null;
        if (!bannerStack.empty()) next = bannerStack.pop();
        LogUtil.logDebug("banner getNextSource: " + next);
        return next;
    }

    public static void clearBannerStack() {
        if (!bannerStack.empty()) bannerStack.clear();
    }

}
