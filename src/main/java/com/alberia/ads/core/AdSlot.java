package com.alberia.ads.core;

/**
 * The slot of a load: type 2 is interstitial, 3 is video.
 */
public final class AdSlot {
    public int type;
}
