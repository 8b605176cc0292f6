// Stand-in for ExoPlayer 2 (a video renderer) in this project. It does no decoding.
package com.google.android.exoplayer2;

/** Keeps the buffer durations it was built with; nothing is buffered. */
public class DefaultLoadControl implements LoadControl {

    private final int minBufferMs;
    private final int maxBufferMs;
    private final int bufferForPlaybackMs;
    private final int bufferForPlaybackAfterRebufferMs;

    private DefaultLoadControl(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public static final class Builder {

        /**
         * Left at 0 unless set, unlike ExoPlayer's nonzero defaults.
         */
        private int minBufferMs;
        private int maxBufferMs;
        private int bufferForPlaybackMs;
        private int bufferForPlaybackAfterRebufferMs;

        public Builder() {
        }

        /**
         * ExoPlayer rejects inconsistent durations, such as a minimum above the maximum; this stub
         * stores any values unchecked.
         */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                int bufferForPlaybackAfterRebufferMs) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl(minBufferMs, maxBufferMs, bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs);
        }
    }
}
