/*
 * Immutable value holding an ad image's pixel width, pixel height and URL. The three fields are
 * set only by the constructor and read back through getters.
 */
package com.alberia.mediation;

import android.support.annotation.Keep;

/**
 * An image of a feed ad: its size and address.
 */
@Keep
public class GCImage {
    private int width;
    private int height;
    private String imageUrl;

    public GCImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
