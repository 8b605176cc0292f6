package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.video.VideoListener;
import com.alberia.ads.openad.image.LogUtil;

final class RewardVideoAdView$2 implements VideoListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$2(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public final void onSurfaceSizeChanged(int width, int height) {
    }

    /**
     * The player view and the end card, action button and mute toggle appear only after the first
     * frame has rendered, so nothing shows over a blank player.
     */
    public final void onRenderedFirstFrame() {
        LogUtil.logDebug("RenderedFirstFrame:");
        this.rewardView.playerView.setAlpha(1.0F);
        this.rewardView.endCardLayout.setVisibility(View.VISIBLE);
        this.rewardView.actionButton.setVisibility(View.VISIBLE);
        this.rewardView.muteToggle.setVisibility(View.VISIBLE);
    }
}
