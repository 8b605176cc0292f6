package com.alberia.ads.openad.core.views;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Fetches the raw bytes of an image. networkPolicy takes the CachePolicy flags (0 = default). */
public interface ImageDownloader {

    Response load(Uri uri, int networkPolicy) throws IOException;

    class Response {
        private final InputStream stream;
        private final boolean fromCache;
        private final long contentLength;

        /** contentLength is -1 when the server did not send one. */
        public Response(InputStream stream, boolean fromCache, long contentLength) {
            this.stream = stream;
            this.fromCache = fromCache;
            this.contentLength = contentLength;
        }

        public InputStream getInputStream() {
            return stream;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public long getContentLength() {
            return contentLength;
        }
    }

    /** Thrown on a 301/302; the caller decides whether to load the new location. */
    class RedirectException extends IOException {
        private final String location;

        public RedirectException(String location) {
            super("Redirected to " + location);
            this.location = location;
        }

        public String getLocation() {
            return location;
        }
    }
}
