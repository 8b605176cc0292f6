/*
 * Public contract for a loaded full-screen video ad. It sets a listener for show, bar click, close
 * and completion events, and has a show method annotated for the main thread.
 */
package com.alberia.mediation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;

@Keep
public interface GCFullScreenVideoAd {
    int FULL_SCREEN_VIDEO = 256;

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    int getInteractionType();

    @MainThread
    void showFullScreenVideoAd(Activity activity);

    @Keep
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();
    }
}
