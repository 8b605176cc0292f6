// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

import android.content.Context;

/** Keeps the context it was given; no renderers are built. */
public class DefaultRenderersFactory implements RenderersFactory {

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
