// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads.banner;

public final class BannerError {

    private final String errorMessage;

    public BannerError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
