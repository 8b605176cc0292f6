package com.alberia.ads.openad.core.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** One image load, returned by ImageLoader.load(url). Start it with setCallback or into. */
public final class Request {
    final ImageLoader loader;
    final String url;
    /** Held strongly: callers pass anonymous callbacks that nothing else references. */
    LoadCallback callback;

    Request(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    /** Fetches the image into the memory cache and calls onLoaded on the main thread. */
    public void setCallback(LoadCallback callback) {
        this.callback = callback;
        loader.submit(new CallbackAction(loader, this));
    }

    /** Fetches the image and sets it on target. The returned action can be canceled. */
    ImageAction<ImageView> into(ImageView target) {
        ImageAction<ImageView> action = new ImageViewAction(loader, target, this);
        loader.submit(action);
        return action;
    }

    /** No target; a failure is silent and onLoaded is simply never called. */
    static final class CallbackAction extends ImageAction<Object> {
        CallbackAction(ImageLoader loader, Request request) {
            super(loader, null, request, 0, 0, 0, null, request.url, null, false);
        }

        @Override
        void complete(Bitmap bitmap, LoadCallback callback) {
            if (callback != null) {
                callback.onLoaded();
            }
        }

        @Override
        void error() {
        }
    }

    /** Sets the bitmap on a weakly held view; an error leaves the view as it is. */
    static final class ImageViewAction extends ImageAction<ImageView> {
        ImageViewAction(ImageLoader loader, ImageView target, Request request) {
            super(loader, target, request, 0, 0, 0, null, request.url, null, false);
        }

        @Override
        void complete(Bitmap bitmap, LoadCallback callback) {
            ImageView view = getTarget();
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        void error() {
        }
    }
}
