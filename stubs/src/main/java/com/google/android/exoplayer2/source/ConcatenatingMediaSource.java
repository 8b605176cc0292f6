// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A playlist: its children play one after another, in the order they were given. */
public final class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources.addAll(Arrays.asList(mediaSources));
    }

    public void addMediaSource(MediaSource mediaSource) {
        mediaSources.add(mediaSource);
    }

    public int getSize() {
        return mediaSources.size();
    }

    public MediaSource getMediaSource(int index) {
        return mediaSources.get(index);
    }

    @Override
    public String toString() {
        return "ConcatenatingMediaSource" + mediaSources;
    }
}
