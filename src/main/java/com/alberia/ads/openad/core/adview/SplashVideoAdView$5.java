package com.alberia.ads.openad.core.adview;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alberia.ads.openad.core.AdLayoutBuilder;
import com.alberia.ads.openad.image.DeviceUtil;

final class SplashVideoAdView$5 extends CountDownTimer {
    final SplashVideoAdView splashView;

    SplashVideoAdView$5(SplashVideoAdView splashView) {
        super(5000L, 1000L);
        this.splashView = splashView;
    }

    /**
     * Shows whole seconds plus one: 4300 ms left gives 4 + 1 = "5S", and exactly 4000 ms also
     * shows "5S".
     */
    public void onTick(long millisUntilFinished) {
        this.splashView.countdownView.setText(millisUntilFinished / 1000L + 1L + "S");
    }

    // once the countdown ends the countdown view turns into a skip button
    @Override
    public void onFinish() {
        // The value from dpToPx is used as a unit: the skip button is 5 by 3 units, with 2-unit
        // top and end margins.
        int margin = DeviceUtil.dpToPx(this.splashView.context);
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(5 * margin, 3 * margin);
        frameLayout.setMargins(0, 2 * margin, 2 * margin, 0);
        frameLayout.gravity = Gravity.END;
        this.splashView.countdownView.setLayoutParams(frameLayout);
        // Style 1 gets an opaque dark background. Other styles use the same color at alpha 0x66,
        // about 40% opacity.
        if (this.splashView.adData2.videoPage.style == 1) {
            this.splashView.countdownView.setBackground(AdLayoutBuilder.makeRoundedDrawable(Color.parseColor("#1f1f1f")));
        } else {
            this.splashView.countdownView.setBackground(AdLayoutBuilder.makeRoundedDrawable(Color.parseColor("#661f1f1f")));
        }

        this.splashView.countdownView.setTextColor(Color.WHITE);
        this.splashView.countdownView.setText("skip");
        this.splashView.countdownView.setOnClickListener(new SplashVideoAdView$5$1(this));
    }
}
