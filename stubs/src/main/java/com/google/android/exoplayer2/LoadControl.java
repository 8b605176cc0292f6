// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

/** Marker for the buffering policy of a player. */
public interface LoadControl {
}
