package com.alberia.mediation.core;

import android.app.Activity;

import com.alberia.mediation.GCFullScreenVideoAd;
import com.alberia.mediation.ad.AdSource;

public final class FullScreenVideoAdImpl implements GCFullScreenVideoAd {

    private AdSource adapter;

    public FullScreenVideoAdImpl(AdSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        // The listener is stored on the adapter rather than in this wrapper.
        adapter.setFullScreenListener(listener);
    }

    @Override
    public int getInteractionType() {
        return FULL_SCREEN_VIDEO;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // The caller picks the activity to show in, which may differ from the one used when
        // loading.
        adapter.showFullScreenVideo(activity);
    }

}
