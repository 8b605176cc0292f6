// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.upstream;

/** Estimates the available bandwidth. */
public interface BandwidthMeter {
}
