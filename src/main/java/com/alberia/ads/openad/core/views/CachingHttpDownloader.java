/*
 * Downloads images with HttpURLConnection through Android's process-wide HTTP response cache,
 * which load installs on first use under a lock shared by all instances. Each load opens a
 * connection, applies the SslUtils socket factory and hostname verifier to HTTPS, sets timeouts,
 * turns the network policy bits into a Cache-Control header, and returns a Response that wraps the
 * body stream, whether it came from the cache, and its length. Permanent and temporary redirects
 * reach the caller as RedirectException, which carries the new location.
 */
package com.alberia.ads.openad.core.views;

import android.content.Context;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.alberia.ads.openad.http.SslUtils;

public final class CachingHttpDownloader implements ImageDownloader {

    private static final Object cacheLock = new Object();
    private final Context context;
    /**
     * Volatile so that the unlocked check in load sees a fully published reference for this
     * double-checked initialisation.
     */
    volatile static Object responseCache;
    /**
     * Each thread reuses one builder across calls, and it is cleared before every use.
     */
    private static final ThreadLocal<StringBuilder> cacheControlBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public CachingHttpDownloader(final Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {

        if (responseCache == null) {
            // If creating the cache throws IOException, the error is swallowed, responseCache
            // stays null and the next load tries again.
            try {
                synchronized (cacheLock) {
                    // Checked again under the lock so that two threads racing past the outer check
                    // install only one cache. A cache that is already installed in the process is
                    // reused rather than replaced.
                    if (responseCache == null) {
                        File cacheDir = CacheUtils.getCacheDir(context);
                        HttpResponseCache httpResponseCache = HttpResponseCache.getInstalled();
                        if (httpResponseCache == null) {
                            long maxSize = CacheUtils.calculateCacheSize(cacheDir);
                            httpResponseCache = HttpResponseCache.install(cacheDir, maxSize);
                        }
                        responseCache = httpResponseCache;
                    }
                }
            } catch (IOException ignored) {
            }
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        if (conn instanceof HttpsURLConnection) {
            final SSLSocketFactory sslSocketFactory = SslUtils.createSocketFactory();
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            final HostnameVerifier hostnameVerifier = SslUtils.getHostnameVerifier();
            if (null != hostnameVerifier) {
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
            }
        }

        // Allows 15 seconds to connect and 20 seconds to read.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(20 * 1000);
        conn.setUseCaches(true);

        // A policy of 0 sends no Cache-Control header and leaves the default cache behaviour in
        // place.
        if (networkPolicy != 0) {
            String headerValue;

            if (CachePolicy.isOfflineOnly(networkPolicy)) {
                // The huge max-age accepts a cached copy of any age, and only-if-cached keeps the
                // request off the network.
                headerValue = "only-if-cached,max-age=" + Integer.MAX_VALUE;
            } else {
                StringBuilder builder = cacheControlBuilder.get();
                builder.setLength(0);

                // For example, a policy that forbids both reading and writing the cache gives
                // "no-cache,no-store", and one that forbids only writing gives "no-store".
                if (!CachePolicy.shouldReadFromCache(networkPolicy)) {
                    builder.append("no-cache");
                }
                if (!CachePolicy.shouldWriteToCache(networkPolicy)) {
                    if (builder.length() > 0) builder.append(',');
                    builder.append("no-store");
                }

                headerValue = builder.toString();
            }

            conn.setRequestProperty("Cache-Control", headerValue);
        }
        final int responseCode = conn.getResponseCode();
        // Only 301 and 302 count as redirects. If the Location header is empty, a warning is
        // logged and control falls through to build a Response from this connection.
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            conn.disconnect();
            String newUri = conn.getHeaderField("Location");
            if (!TextUtils.isEmpty(newUri)) {
                Log.w("  AdKit", "Uri redirect, newUri is " + newUri);
                throw new RedirectException(newUri);
            } else {
                Log.w("  AdKit", String.format("Uri redirects failed. newUri is empty, originUri: %s", uri.toString()));
            }
        }
        // Set to -1 when the header is missing or is not a number.
        long contentLength = conn.getHeaderFieldInt("Content-Length", -1);
        // The source header is set by Android's HTTP stack, and CacheUtils decides from its value
        // whether the response was served from the cache.
        boolean fromCache = CacheUtils.isFromCache(conn.getHeaderField("X-Android-UpdateResponse-Source"));

        return new Response(conn.getInputStream(), fromCache, contentLength);
    }
}
