package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.image.LogUtil;

final class SplashVideoAdView$4 implements Player.EventListener {
    final SplashVideoAdView splashView;

    SplashVideoAdView$4(SplashVideoAdView splashView) {
        this.splashView = splashView;
    }

    /**
     * Every time loading stops, onFullScreenVideoCached fires again, so it may be reported more
     * than once per ad.
     */
    public final void onLoadingChanged(boolean isLoading) {
        LogUtil.logDebug("onLoadingChanged: " + isLoading);
        if (isLoading) {
            SplashVideoAdView.access$600(this.splashView);
        } else if (this.splashView.adListener != null) {
            this.splashView.adListener.onFullScreenVideoCached();
        }

    }

    /**
     * States are ExoPlayer's 1 IDLE, 2 BUFFERING, 3 READY and 4 ENDED. READY cancels
     * countDownTimer, so its onFinish will not run once playback is ready.
     */
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1:
                LogUtil.logDebug("onPlayerStateChanged: STATE_IDLE");
                break;
            case 2:
                LogUtil.logDebug("onPlayerStateChanged: STATE_BUFFERING");
                break;
            case 3:
                LogUtil.logDebug("onPlayerStateChanged: STATE_READY");
                this.splashView.playerView.setVisibility(View.VISIBLE);
                this.splashView.countDownTimer.cancel();
                break;
            case 4:
                LogUtil.logDebug("onPlayerStateChanged: STATE_ENDED");
                SplashVideoAdView.access$900(this.splashView);
                // No reward callback here. Completion tracking is sent whether or not a listener is set.
                AdLoader.sendTrack(this.splashView.adData2.videoPage.endTrack);
                if (this.splashView.interactionListener != null) {
                    this.splashView.interactionListener.onVideoComplete();
                }
        }

    }

    public final void onPlayerError(ExoPlaybackException error) {
        if (this.splashView.interactionListener != null) {
            this.splashView.interactionListener.onVideoError();
        }

    }

    public final void onPositionDiscontinuity(int reason) {
        // Reason 0, a period transition, is also treated as a completion.
        if (reason == 0) {
            LogUtil.logDebug("onPositionDiscontinuity: ");
            SplashVideoAdView.access$900(this.splashView);
            AdLoader.sendTrack(this.splashView.adData2.videoPage.endTrack);
            if (this.splashView.interactionListener != null) {
                this.splashView.interactionListener.onVideoComplete();
            }
        }

    }
}
