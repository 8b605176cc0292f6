package com.alberia.ads.openad.core.views;

/** Bit flags for the networkPolicy argument of ImageDownloader.load. 0 means normal caching. */
final class CachePolicy {
    /** Skip the disk cache when reading. */
    static final int NO_CACHE = 1;
    /** Do not store the response in the disk cache. */
    static final int NO_STORE = 2;
    /** Read from the disk cache only, never the network. */
    static final int OFFLINE = 4;

    private CachePolicy() {
    }

    static boolean isOfflineOnly(int networkPolicy) {
        return (networkPolicy & OFFLINE) != 0;
    }

    static boolean shouldReadFromCache(int networkPolicy) {
        return (networkPolicy & NO_CACHE) == 0;
    }

    static boolean shouldWriteToCache(int networkPolicy) {
        return (networkPolicy & NO_STORE) == 0;
    }
}
