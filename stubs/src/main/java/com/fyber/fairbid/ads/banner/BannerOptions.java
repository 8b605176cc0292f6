// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public final class BannerOptions {

    private ViewGroup container;

    public BannerOptions placeInContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /** The container the banner goes into, or null when none was given. */
    public ViewGroup getContainer() {
        return container;
    }
}
