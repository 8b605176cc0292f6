// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Measures nothing. */
public class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
