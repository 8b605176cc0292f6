// Stand-in for Pangle's ad SDK in this project, with only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private static final int ICON_SIZE = 100;
    private static final int IMAGE_MODE = 3;

    private final String title;
    private final String description;
    private final TTImage icon;
    private final List<TTImage> imageList = new ArrayList<>();

    TTNativeAd(String codeId, int number, int imageWidth, int imageHeight) {
        // Texts and images are built from the code id and number instead of coming from an ad
        // server; code id "pn" and number 1 give "Feed ad pn #1".
        String base = "https://ads.example/pangle/" + codeId + "/" + number;
        title = "Feed ad " + codeId + " #" + number;
        description = "Description of feed ad " + codeId + " #" + number;
        icon = new TTImage(ICON_SIZE, ICON_SIZE, base + "/icon.png");
        imageList.add(new TTImage(imageWidth, imageHeight, base + "/image.jpg"));
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return "Learn more";
    }

    public int getAppScore() {
        return 0;
    }

    public int getAppCommentNum() {
        return 0;
    }

    public int getAppSize() {
        return 0;
    }

    public String getSource() {
        return "Pangle";
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>(imageList);
    }

    public int getInteractionType() {
        return 0;
    }

    public int getImageMode() {
        return IMAGE_MODE;
    }

    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(clickView);
        registerViewForInteraction(container, clickViews, null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
                }
            }
        }
        // onAdShow is posted at registration, whether or not the views are ever displayed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
