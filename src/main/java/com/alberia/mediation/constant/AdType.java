/*
 * Lists the ad formats, each with a default timeout; MediationManager compares the names of
 * fullscreen, rewardvideo and banner with a placement's type string.
 */
package com.alberia.mediation.constant;

public enum AdType {

    feed(3000), fullscreen(3000), rewardvideo(5000), banner(5000),
    ;

    private int timeout;

    AdType(int timeout) {
        this.timeout = timeout;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private int getTimeout() {
        return timeout;
    }

}
