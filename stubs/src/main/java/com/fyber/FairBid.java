// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber;

import android.app.Activity;

public final class FairBid {

    private static boolean started;

    private final String appId;
    private boolean autoRequesting = true;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    /** Whether start has been called; the ad classes answer requests only after that. */
    public static boolean hasStarted() {
        return started;
    }

    public FairBid disableAutoRequesting() {
        autoRequesting = false;
        return this;
    }

    public void start(Activity activity) {
        started = true;
    }
}
