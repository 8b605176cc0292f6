// Stand-in for Pangle's ad SDK in this project, with only the members the project calls.
package com.bytedance.sdk.openadsdk;

public final class TTFeedAd extends TTNativeAd {

    TTFeedAd(String codeId, int number, int imageWidth, int imageHeight) {
        super(codeId, number, imageWidth, imageHeight);
    }

    /** These ads are image ads with no video, so there are no video events to report. */
    public void setVideoAdListener(VideoAdListener listener) {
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
