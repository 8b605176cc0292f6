// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.trackselection;

/** Chooses the tracks a player plays. */
public interface TrackSelector {
}
