// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Holds the factory for bandwidth-adaptive selections. */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** Keeps the bandwidth meter it was given. */
    public static final class Factory implements TrackSelection.Factory {

        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
