package com.alberia.ads.openad.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images by URL: memory cache first, then CachingHttpDownloader (which has its own disk
 * cache) on a small background pool. Actions are always completed on the main thread, also on a
 * memory hit, so a callback never runs inside the call that started it.
 */
public final class ImageLoader {
    private static final String TAG = "  AdKit";
    private static final int THREAD_COUNT = 2;

    private static volatile ImageLoader instance;

    /** Targets of ImageAction are weakly held here; a collected target cancels its action. */
    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

    private final Context context;
    private final ImageDownloader downloader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor;

    private ImageLoader(Context context) {
        this.context = context;
        this.downloader = new CachingHttpDownloader(context);
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        this.memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "AdImageLoader-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ImageLoader with(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new ImageLoader(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    public Request load(String url) {
        return new Request(this, url);
    }

    /** Starts an action. Call on the main thread. The action's key is the URL. */
    void submit(final ImageAction<?> action) {
        cancelCollectedTargets();
        final String url = action.key;
        if (TextUtils.isEmpty(url)) {
            postError(action);
            return;
        }
        if (!action.skipMemoryCache) {
            Bitmap cached = memoryCache.get(url);
            if (cached != null) {
                postComplete(action, cached);
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Best effort: canceled is set on the main thread and checked again there.
                if (action.canceled) {
                    return;
                }
                Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    postError(action);
                } else {
                    memoryCache.put(url, bitmap);
                    postComplete(action, bitmap);
                }
            }
        });
    }

    /** Runs on a pool thread. Follows one redirect; returns null on any failure. */
    private Bitmap fetch(String url) {
        try {
            try {
                return decode(downloader.load(Uri.parse(url), 0));
            } catch (ImageDownloader.RedirectException e) {
                // A second redirect is thrown again and ends up below as a failure.
                return decode(downloader.load(Uri.parse(e.getLocation()), 0));
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Image load failed: " + url, e);
            return null;
        }
    }

    private static Bitmap decode(ImageDownloader.Response response) throws IOException {
        InputStream stream = response.getInputStream();
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "Image too large to decode", e);
            return null;
        } finally {
            stream.close();
        }
    }

    private void postComplete(final ImageAction<?> action, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!action.canceled) {
                    action.complete(bitmap, action.request.callback);
                }
            }
        });
    }

    private void postError(final ImageAction<?> action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!action.canceled) {
                    action.error();
                }
            }
        });
    }

    private void cancelCollectedTargets() {
        Reference<?> ref;
        while ((ref = referenceQueue.poll()) != null) {
            ((ImageAction.TargetReference<?>) ref).owner.cancel();
        }
    }
}
