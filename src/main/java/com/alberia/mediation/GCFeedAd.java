/*
 * Public contract for a native feed ad. It offers accessors for the ad's text, images, app details
 * and video details, and methods that bind host views so clicks and impressions can be reported.
 * Two nested listener interfaces carry interaction events and video playback events.
 */
package com.alberia.mediation;

import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@Keep
public interface GCFeedAd {

    void setVideoAdListener(VideoAdListener listener);

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();


    int getAppScore();


    int getAppCommentNum();


    int getAppSize();

    String getSource();

    GCImage getIcon();

    List<GCImage> getImageList();

    int getInteractionType();

    int getImageMode();

    /**
     * container and clickView are annotated non-null.
     */
    void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView, AdInteractionListener listener);

    /**
     * Per the annotations, creativeViews may be null, while container and clickViews may not.
     */
    void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, AdInteractionListener listener);

    View getAdView();

    double getVideoDuration();

    GCImage getVideoCoverImage();

    /**
     * Its callbacks report a click, a creative click and a show, each with the ad involved.
     */
    @Keep
    interface AdInteractionListener {

        void onAdClicked(View view, GCFeedAd ad);

        void onAdCreativeClick(View view, GCFeedAd ad);

        void onAdShow(GCFeedAd ad);
    }

    @Keep
    interface VideoAdListener {
        void onVideoLoad(GCFeedAd ad);

        /**
         * Errors arrive as two integer codes rather than the ad object.
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(GCFeedAd ad);

        void onVideoAdPaused(GCFeedAd ad);

        void onVideoAdContinuePlay(GCFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(GCFeedAd ad);
    }

}
