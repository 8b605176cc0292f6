// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

/** Reported to Player.EventListener.onPlayerError when a source cannot be played. */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
