/*
 * Gives HttpTask a new CustomSslSocketFactory on each call to createSocketFactory and one shared
 * hostname verifier.
 */
package com.alberia.ads.openad.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * Provides the SSL socket factory and hostname verifier for HTTPS connections
 */
public final class SslUtils {
    /**
     * Delegates every check to the default verifier HttpsURLConnection holds when verify runs, so
     * a later change to that default takes effect here too.
     */
    private static final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static SSLSocketFactory createSocketFactory() {
        return new CustomSslSocketFactory();
    }
    public static HostnameVerifier getHostnameVerifier() {
        return defaultHostnameVerifier;
    }

}
