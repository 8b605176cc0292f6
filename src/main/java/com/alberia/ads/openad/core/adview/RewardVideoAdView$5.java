package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;

final class RewardVideoAdView$5 implements PlayerControlView.VisibilityListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$5(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    /**
     * The controller is hidden whenever it turns visible, so playback controls never stay on
     * screen.
     */
    public final void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
            this.rewardView.playerView.hideController();
        }
    }
}
