// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

/** Marker for what builds the renderers of a player. */
public interface RenderersFactory {
}
