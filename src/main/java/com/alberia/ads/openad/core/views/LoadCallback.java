package com.alberia.ads.openad.core.views;

/** Called on the main thread once an image has been fetched and decoded. */
public interface LoadCallback {
    void onLoaded();
}
