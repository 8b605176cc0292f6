// Stand-in for FairBid (an ad service) in this project, with only the members the project calls.
package com.fyber.fairbid.ads;

public final class ImpressionData {

    private final String placementId;

    ImpressionData(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
