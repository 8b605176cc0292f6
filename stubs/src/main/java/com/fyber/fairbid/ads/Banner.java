// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;

public final class Banner {

    private static BannerListener listener;

    private Banner() {
    }

    public static void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void show(String placementId, BannerOptions options, Activity activity) {
        String problem = null;
        if (!FairBid.hasStarted()) {
            problem = "FairBid has not been started";
        } else if (placementId == null || placementId.isEmpty()) {
            problem = "Banner placement id is empty";
        } else if (options == null || options.getContainer() == null) {
            problem = "Banner options have no container";
        }
        if (problem != null) {
            BannerError error = new BannerError(problem);
            post(() -> {
                BannerListener l = listener;
                if (l != null) {
                    l.onError(placementId, error);
                }
            });
            return;
        }
        ViewGroup container = options.getContainer();
        post(() -> {
            BannerListener l = listener;
            if (l != null) {
                l.onRequestStart(placementId);
            }
            // Unlike FairBid, which fetches a banner ad, this stub adds a dark gray TextView
            // reading Ad, full width, to the container, then reports load and show in the same
            // main-looper message.
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> {
                BannerListener clickListener = listener;
                if (clickListener != null) {
                    clickListener.onClick(placementId);
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            l = listener;
            if (l != null) {
                l.onLoad(placementId);
                l.onShow(placementId, new ImpressionData(placementId));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
