/*
 * Base class for one pending image load. It holds the request, target size, error fallback, cache
 * key and tag, and keeps the target only weakly so that a load does not keep it alive. Subclasses
 * deliver the outcome through complete or error. The weak reference is enqueued on the loader's
 * reference queue, and each TargetReference points back to its action, so an entry taken from that
 * queue leads to the action it belonged to.
 */
package com.alberia.ads.openad.core.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class ImageAction<T> {
    final WeakReference<T> target;
    final boolean skipMemoryCache;
    final int width;
    final int height;
    final ImageLoader loader;
    final int errorResId;
    final Request request;
    final Drawable errorDrawable;

    final String key;
    final Object tag;
    boolean canceled;
    boolean retried;

    ImageAction( ImageLoader loader, T target, Request request, int width, int height, int errorResId, Drawable errorDrawable, String key, Object tag,boolean skipMemoryCache) {
        this.loader = loader;
        this.request = request;
        // A null target leaves this field null, and getTarget then returns null.
        this.target = target == null ? null : new TargetReference<>(this, target, loader.referenceQueue);
        this.width = width;
        this.height = height;
        this.skipMemoryCache = skipMemoryCache;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // The tag falls back to the action itself, so it is never null, and each untagged action
        // has a tag of its own.
        this.tag = (tag != null ? tag : this);
    }

    abstract void complete(Bitmap bitmap, LoadCallback callback);

    abstract void error();

    /**
     * Only sets the flag; acting on it is left to whatever reads canceled.
     */
    void cancel() {
        canceled = true;
    }

    T getTarget() {
        return target == null ? null : target.get();
    }

    static final class TargetReference<M> extends WeakReference<M> {
        final ImageAction owner;

        public TargetReference(ImageAction owner, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.owner = owner;
        }
    }
}
