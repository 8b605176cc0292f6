// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.ui;

/** Holds the listener for the playback controls shown over a PlayerView. */
public final class PlayerControlView {

    private PlayerControlView() {
    }

    /** Told when the controls are shown or hidden, with View.VISIBLE or View.GONE. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
