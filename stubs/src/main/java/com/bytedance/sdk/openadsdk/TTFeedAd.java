// Stand-in for Pangle's ad SDK in this project, with only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTFeedAd extends TTNativeAd {

    TTFeedAd(String codeId, int number, int imageWidth, int imageHeight) {
        super(codeId, number, imageWidth, imageHeight);
    }

    /** The ad's video part has nothing to fetch, so a listener hears onVideoLoad at once (posted). */
    public void setVideoAdListener(VideoAdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onVideoLoad(this));
        }
    }

    public double getVideoDuration() {
        return 0;
    }

    public TTImage getVideoCoverImage() {
        return null;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorState, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
