package com.alberia.ads.openad.core.adview;

import android.view.View;

import com.alberia.ads.openad.core.JRVideoActivity;

final class RewardVideoAdView$4 implements View.OnClickListener {
    final RewardVideoAdView rewardView;

    RewardVideoAdView$4(RewardVideoAdView rewardView) {
        this.rewardView = rewardView;
    }

    /**
     * Close button handler: the view's own step runs first, then the hosting activity is closed.
     */
    public final void onClick(View v) {
        RewardVideoAdView.access$1100(this.rewardView);
        JRVideoActivity.close();
    }
}
