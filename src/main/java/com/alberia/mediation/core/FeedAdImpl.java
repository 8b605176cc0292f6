/*
 * Adapts one TTFeedAd from the ByteDance open ad SDK to the GCFeedAd interface. Plain getters
 * return the SDK's values directly, and each TTImage is copied into a new GCImage. Each SDK
 * listener is wrapped in an anonymous adapter that forwards the event with this wrapper in place
 * of the SDK's ad object, so callers see this object rather than the SDK one.
 */
package com.alberia.mediation.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.alberia.mediation.GCFeedAd;
import com.alberia.mediation.GCImage;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdImpl implements GCFeedAd {

    /**
     * Set once in the constructor; each method dereferences it without a null check.
     */
    private TTFeedAd feedAd;

    public FeedAdImpl(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public GCImage getVideoCoverImage() {
        TTImage image = feedAd.getVideoCoverImage();
        // Returns null when the SDK has no cover image, rather than an empty GCImage.
        return image != null ? new GCImage(image.getWidth(), image.getHeight(), image.getImageUrl()) : null;
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public int getAppScore() {
        return feedAd.getAppScore();
    }

    @Override
    public int getAppCommentNum() {
        return feedAd.getAppCommentNum();
    }

    @Override
    public int getAppSize() {
        return feedAd.getAppSize();
    }

    @Override
    public String getSource() {
        return feedAd.getSource();
    }

    @Override
    public GCImage getIcon() {
        TTImage icon = feedAd.getIcon();
        // Same null pass-through as the cover image.
        return icon != null ? new GCImage(icon.getWidth(), icon.getHeight(), icon.getImageUrl()) : null;
    }

    @Override
    public List<GCImage> getImageList() {
        // Builds a new list on each call, so changing it doesn't touch the SDK's list.
        List<GCImage> imageList = new ArrayList<>();
        for (TTImage img : feedAd.getImageList()) {
            // Null entries are skipped, so the result can be shorter than the source: three images
            // with one null give a list of two.
            if (img != null) {
                imageList.add(new GCImage(img.getWidth(), img.getHeight(), img.getImageUrl()));
            }
        }
        return imageList;
    }

    @Override
    public int getInteractionType() {
        return feedAd.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return feedAd.getImageMode();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView, final AdInteractionListener listener) {
        // The adapter closes over the caller's listener; a null listener is allowed and each event
        // is then dropped.
        feedAd.registerViewForInteraction(container, clickView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The SDK's ad argument is ignored and this wrapper is passed instead, so callers
                // can match it to the object they hold.
                if (listener != null) listener.onAdClicked(view, FeedAdImpl.this);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) listener.onAdCreativeClick(view, FeedAdImpl.this);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (listener != null) listener.onAdShow(FeedAdImpl.this);
            }
        });
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, final AdInteractionListener listener) {
        // Forwards events as the single-view overload does, but with separate lists of click views
        // and creative views; creativeViews may be null.
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (listener != null) listener.onAdClicked(view, FeedAdImpl.this);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) listener.onAdCreativeClick(view, FeedAdImpl.this);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (listener != null) listener.onAdShow(FeedAdImpl.this);
            }
        });
    }

    @Override
    public View getAdView() {
        return feedAd.getAdView();
    }

    @Override
    public void setVideoAdListener(final VideoAdListener listener) {
        // A new adapter is installed even for a null listener, in which case it discards every
        // event.
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (listener != null) listener.onVideoLoad(FeedAdImpl.this);
            }

            @Override
            public void onVideoError(int errorState, int extraCode) {
                // Error and progress events carry only numbers, so no ad object needs swapping
                // here.
                if (listener != null) listener.onVideoError(errorState, extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (listener != null) listener.onVideoAdStartPlay(FeedAdImpl.this);
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (listener != null) listener.onVideoAdPaused(FeedAdImpl.this);
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (listener != null) listener.onVideoAdContinuePlay(FeedAdImpl.this);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (listener != null) listener.onProgressUpdate(current, duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                if (listener != null) listener.onVideoAdComplete(FeedAdImpl.this);
            }
        });
    }

    @Override
    public double getVideoDuration() {
        return feedAd.getVideoDuration();
    }

}
