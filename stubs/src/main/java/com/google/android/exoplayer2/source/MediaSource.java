// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.source;

/** Something a player can be prepared with. */
public interface MediaSource {
}
