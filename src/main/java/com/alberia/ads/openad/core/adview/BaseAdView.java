/*
 * Base FrameLayout for ad views. It runs the AdViewComponent steps once when an ad is bound, and
 * calls refreshAd each time the view is attached to a window.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.alberia.ads.openad.core.loader.AdResponse;

public abstract class BaseAdView extends FrameLayout implements AdViewComponent {
    protected Context context;
    protected AdResponse adData;

    public BaseAdView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * setAdData runs before createView, so subclasses can build their view from the data. The
     * created view fills this layout.
     */
    public final BaseAdView bindAd(final AdResponse data) {
        setAdData(data);
        addView(createView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
        startLoading();
        return this;
    }

    /**
     * 刷新广告
     */
    public abstract void refreshAd();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, including re-attach.
        refreshAd();
    }
}
