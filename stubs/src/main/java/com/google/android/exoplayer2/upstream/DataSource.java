// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.upstream;

/** Where media bytes would be read from. */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
