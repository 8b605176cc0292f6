// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * A black view standing for the video picture. It keeps its player and a controller state: the
 * controller starts shown, and hideController hides it.
 */
public class PlayerView extends FrameLayout {

    private Player player;
    private boolean controllerVisible = true;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    public PlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** Hides the controller; the listener hears View.GONE only if it was shown. */
    public void hideController() {
        if (controllerVisible) {
            controllerVisible = false;
            if (controllerVisibilityListener != null) {
                controllerVisibilityListener.onVisibilityChange(View.GONE);
            }
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }
}
