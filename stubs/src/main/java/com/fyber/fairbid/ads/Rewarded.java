// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;

public final class Rewarded {

    private static final Set<String> available = new HashSet<>();
    private static RewardedListener listener;

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    public static void request(String placementId) {
        if (!FairBid.hasStarted() || placementId == null || placementId.isEmpty()) {
            post(() -> {
                RewardedListener l = listener;
                if (l != null) {
                    l.onUnavailable(placementId);
                }
            });
            return;
        }
        post(() -> {
            available.add(placementId);
            RewardedListener l = listener;
            if (l != null) {
                l.onRequestStart(placementId);
                l.onAvailable(placementId);
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    public static void show(String placementId, Activity activity) {
        ImpressionData impressionData = new ImpressionData(placementId);
        if (!available.remove(placementId)) {
            post(() -> {
                RewardedListener l = listener;
                if (l != null) {
                    l.onShowFailure(placementId, impressionData);
                }
            });
            return;
        }
        post(() -> {
            RewardedListener l = listener;
            if (l != null) {
                l.onShow(placementId, impressionData);
                l.onCompletion(placementId, true);
                l.onHide(placementId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
