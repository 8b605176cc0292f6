package com.alberia.ads.openad.core.views;

import android.content.Context;

import java.io.File;

/** Helpers for the HTTP disk cache used by CachingHttpDownloader. */
final class CacheUtils {
    private static final String CACHE_DIR_NAME = "openad-image-cache";
    private static final long MIN_DISK_CACHE_SIZE = 5L * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private CacheUtils() {
    }

    static File getCacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        if (!dir.exists()) {
            // mkdirs can fail (e.g. a full disk); the cache install then fails and is skipped.
            dir.mkdirs();
        }
        return dir;
    }

    /** 2% of the total space of the disk holding dir, clamped to 5..50 MiB. */
    static long calculateCacheSize(File dir) {
        // getTotalSpace returns 0 when the size can't be read, which clamps to the minimum.
        long size = dir.getTotalSpace() / 50;
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /** The platform reports the source as e.g. "CACHE 200" or "NETWORK 200". */
    static boolean isFromCache(String responseSourceHeader) {
        return responseSourceHeader != null && responseSourceHeader.startsWith("CACHE");
    }
}
