package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.image.LogUtil;

final class RewardVideoAdView$3 implements Player.EventListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$3(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    /**
     * Every time loading stops, onRewardVideoCached fires again, so it can be reported more than
     * once per ad.
     */
    public final void onLoadingChanged(boolean isLoading) {
        LogUtil.logDebug("onLoadingChanged: " + isLoading);
        if (isLoading) {
            RewardVideoAdView.access$500(this.rewardView);
        } else if (this.rewardView.rewardVideoListener != null) {
            this.rewardView.rewardVideoListener.onRewardVideoCached();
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
                return;
            case 2:
                LogUtil.logDebug("onPlayerStateChanged: STATE_BUFFERING");
                return;
            case 3:
                LogUtil.logDebug("onPlayerStateChanged: STATE_READY");
                this.rewardView.playerView.setVisibility(View.VISIBLE);
                this.rewardView.countDownTimer.cancel();
                return;
            case 4:
                LogUtil.logDebug("onPlayerStateChanged: STATE_ENDED");
                RewardVideoAdView.access$800(this.rewardView);
                // Completion tracking is sent whether or not a listener is set; the reward
                // callbacks only reach a listener that is set.
                AdLoader.sendTrack(this.rewardView.adContent.videoPage.endTrack);
                if (this.rewardView.adInteractionListener != null) {
                    this.rewardView.adInteractionListener.onVideoComplete();
                    this.rewardView.adInteractionListener.onRewardVerify(true, 3, "icon");
                }

                return;
            default:
        }
    }

    public final void onPlayerError(ExoPlaybackException error) {
        if (this.rewardView.adInteractionListener != null) {
            this.rewardView.adInteractionListener.onVideoError();
        }

    }

    public final void onPositionDiscontinuity(int reason) {
        // Reason 0 is a period transition. It counts as a completion here but, unlike STATE_ENDED,
        // does not call onRewardVerify.
        if (reason == 0) {
            LogUtil.logDebug("onPositionDiscontinuity: ");
            RewardVideoAdView.access$800(this.rewardView);
            AdLoader.sendTrack(this.rewardView.adContent.videoPage.endTrack);
            if (this.rewardView.adInteractionListener != null) {
                this.rewardView.adInteractionListener.onVideoComplete();
            }
        }

    }
}
