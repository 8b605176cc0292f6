// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that plays nothing but reports the events a real one would. After prepare it posts,
 * one message each, to the main looper: loading started, BUFFERING, READY, first frame rendered,
 * loading finished. A source without a Uri gets onPlayerError instead. While READY and
 * playWhenReady, it reaches ENDED after {@link #PLAYING_TIME_MS} of looper time; turning
 * playWhenReady off before that cancels the end.
 */
public class SimpleExoPlayer implements Player {

    /** How long every source plays, in milliseconds. */
    public static final long PLAYING_TIME_MS = 15000L;

    // One Handler per player, so stop and release can drop exactly this player's messages.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final Runnable endPlayback = this::endPlayback;

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    private boolean released;
    private boolean ending;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addVideoListener(VideoListener listener) {
        if (listener != null) {
            videoListeners.add(listener);
        }
    }

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        ending = false;

        if (!hasUri(mediaSource)) {
            ExoPlaybackException error =
                    new ExoPlaybackException("Media source has no Uri to play: " + mediaSource);
            handler.post(() -> {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            });
            return;
        }

        handler.post(() -> notifyLoadingChanged(true));
        handler.post(() -> changeState(STATE_BUFFERING));
        handler.post(() -> changeState(STATE_READY));
        handler.post(() -> {
            for (VideoListener listener : videoListeners) {
                listener.onRenderedFirstFrame();
            }
        });
        handler.post(() -> notifyLoadingChanged(false));
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            startPlayingIfReady();
        } else {
            handler.removeCallbacks(endPlayback);
            ending = false;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Drops every pending event of this player and goes back to IDLE, without reporting it. */
    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        ending = false;
    }

    /** Like stop, and the player can no longer be prepared or report anything. */
    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
        videoListeners.clear();
    }

    private void notifyLoadingChanged(boolean isLoading) {
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(isLoading);
        }
    }

    private void changeState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        if (state == STATE_READY) {
            startPlayingIfReady();
        }
    }

    private void startPlayingIfReady() {
        if (playWhenReady && playbackState == STATE_READY && !ending) {
            ending = true;
            handler.postDelayed(endPlayback, PLAYING_TIME_MS);
        }
    }

    private void endPlayback() {
        ending = false;
        changeState(STATE_ENDED);
    }

    /** True when the source, or every child of a playlist, has a non-empty Uri. */
    private static boolean hasUri(MediaSource source) {
        if (source instanceof ExtractorMediaSource) {
            Uri uri = ((ExtractorMediaSource) source).getUri();
            return uri != null && !uri.toString().isEmpty();
        }
        if (source instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource playlist = (ConcatenatingMediaSource) source;
            for (int i = 0; i < playlist.getSize(); i++) {
                if (!hasUri(playlist.getMediaSource(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
