// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.trackselection;

/** A choice of tracks to play. */
public interface TrackSelection {

    /** Makes track selections. */
    interface Factory {
    }
}
