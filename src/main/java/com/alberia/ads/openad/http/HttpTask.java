/*
 * Runs one HTTP request on a worker thread and passes the outcome to the main thread as a Message
 * whose obj is a result map holding the callback. run installs a response cache and opens the
 * connection through openConnection, which follows 302 redirects itself. It then reads the body,
 * undoes transport gzip, decrypts when a JR-Encrypt header is present, and gunzips once more on
 * JR-Content-Encoding. Finally it records the bytes or an error under what codes 0 to 3.
 * ResponseDelivery, posted to the main handler, reads the map back and calls the callback.
 */
package com.alberia.ads.openad.http;

import android.net.http.HttpResponseCache;
import android.os.Message;
import android.text.TextUtils;

import com.alberia.ads.openad.image.ApiConfig;
import com.alberia.ads.openad.image.AppContext;
import com.alberia.ads.openad.crypto.Decryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class HttpTask implements Runnable {

    private String url;
    private HttpMethod method = HttpMethod.GET;
    /**
     * body is static and so shared by every task; the three-argument constructor sets it to null,
     * and a POST writes it out as the request body.
     */
    private static String body;

    /**
     * The map is handed to ResponseDelivery: "callback" is put at construction, and run adds
     * "data" on success or "error" with the exception message on failure.
     */
    private HashMap<String, Object> result;

    /**
     * Thrown for status codes of 400 or more; run reports it with what = 1.
     */
    static final class HttpStatusException extends Exception {
        public HttpStatusException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Thrown on the tenth 302 response; run reports it with what = 3.
     */
    static final class TooManyRedirectsException extends Exception {
        public TooManyRedirectsException(String detailMessage) {
            super(detailMessage);
        }
    }

    public HttpTask(String url, HttpRequest.ResponseCallback responseCallback) {
        this.url = url;
        result = new HashMap<>();
        result.put("callback", responseCallback);
    }

    public HttpTask(String url, HttpRequest.ResponseCallback responseCallback, HttpMethod method) {
        this(url, responseCallback);
        this.method = method;
        body = null;
    }


    @Override
    public void run() {
        Message msg = Message.obtain();
        HttpURLConnection connection = null;
        byte[] data = null;
        InputStream is = null;

        final File httpCacheDir = new File(AppContext.getContext().getCacheDir(), "http");
        try {
            // A 10 * 1024 * 1024 = 10485760 byte cache is installed under the app cache folder
            // "http" on each run, and setUseCaches(true) in openConnection lets the connection use
            // it.
            HttpResponseCache.install(httpCacheDir, 10 * 1024 * 1024);
            connection = openConnection(url, method);
            is = connection.getInputStream();

            // Transport gzip is undone before decryption, because the JR-Content-Encoding gzip
            // checked below is a separate layer inside the decrypted payload.
            if ("gzip".equals(connection.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }

            data = readAll(is);
            is.close();
            is = null;

            String headerEncryptType = connection.getHeaderField("JR-Encrypt");
            if (!TextUtils.isEmpty(headerEncryptType)) {
                // The header value is passed as the type, so only "hex" or "binary" can succeed;
                // anything else gives null, and the thrown exception ends in the generic catch
                // with what = 2.
                data = Decryptor.decryptByType(data, "6C48747470516C6F6443634A6961454434", headerEncryptType);
                if (data == null) {
                    throw new NullPointerException("decryptByType result is null");
                }
            }

            // This inner gzip layer can only be read after decryption, because it applies to the
            // decrypted bytes.
            if ("gzip".equals(connection.getHeaderField("JR-Content-Encoding"))) {
                InputStream gzipStream = new ByteArrayInputStream(data);
                gzipStream = new GZIPInputStream(gzipStream);
                data = readAll(gzipStream);
                gzipStream.close();
                gzipStream = null;
            }

            msg.what = 0;
            result.put("data", data);
            msg.obj = result;

        } catch (HttpStatusException e) {
            e.printStackTrace();
            msg.what = 1;
            result.put("error", e.getMessage());
            msg.obj = result;
        } catch (TooManyRedirectsException e) {
            e.printStackTrace();
            msg.what = 3;
            result.put("error", e.getMessage());
            msg.obj = result;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 2;
            result.put("error", e.getMessage());
            msg.obj = result;
        } finally {
            // Delivery is posted from finally for every outcome; if an Error escapes the catches,
            // msg.obj is still null and ResponseDelivery returns without calling back.
            ApiConfig.mainHandler.post(new ResponseDelivery(msg));
            if (connection != null) {
                connection.disconnect();
            }
            final HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.flush();
            }
        }

    }

    /**
     * Follows redirects by hand because instance redirects are disabled, opening a fresh
     * connection with the same settings for each hop. Only 302 counts as a redirect: the count
     * reaches 10 on the tenth 302 and throws, so at most nine are followed. Other 3xx codes return
     * the connection as it is.
     */
    private static HttpURLConnection openConnection(String urlString, HttpMethod method) throws HttpStatusException, TooManyRedirectsException, IOException {
        HttpURLConnection urlConnection;
        int redirectCount = 0;
        boolean redirectCode;
        do {
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SslUtils.createSocketFactory());
                final HostnameVerifier hostnameVerifier = SslUtils.getHostnameVerifier();
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
                }
            }
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            // Both the standard and the JR-prefixed header ask for gzip, matching the two
            // decompression steps in run.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("JR-Accept-Encoding", "gzip");
            urlConnection.setRequestMethod(method.toString());
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(true);
            urlConnection.setInstanceFollowRedirects(false);

            // For POST, the static body string is encoded with the platform default charset and
            // copied to the output in 2048-byte chunks.
            if (method == HttpMethod.POST) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-type", "application/json");
                OutputStream os = urlConnection.getOutputStream();
                InputStream is = new ByteArrayInputStream(body.getBytes());

                byte[] byteArray = new byte[2048];
                int len = 0;
                while ((len = is.read(byteArray)) != -1) {
                    os.write(byteArray, 0, len);
                }
                is.close();
                os.flush();
                os.close();
            }

            // getResponseCode sends the request; codes of 400 and up throw before any redirect
            // handling.
            int httpCode = urlConnection.getResponseCode();
            if (httpCode >= 400) {
                throw new HttpStatusException("request error code : " + String.valueOf(httpCode));
            }

            redirectCode = httpCode == HttpURLConnection.HTTP_MOVED_TEMP;
            if (redirectCode) {
                // A 302 without a Location header leaves urlString null, so the next loop pass
                // fails and run reports it with what = 2.
                urlString = urlConnection.getHeaderField("Location");
                redirectCount++;
                urlConnection.disconnect();
            }

            if (redirectCount >= 10) {
                throw new TooManyRedirectsException("Too many redirects: " + String.valueOf(redirectCount));
            }
        } while (redirectCode);

        return urlConnection;
    }


    /**
     * Copies the stream into a byte array 1024 bytes at a time until end of stream; the stream is
     * not closed here, and run closes it afterwards.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
            baos.write(buffer, 0, len);
            baos.flush();
        }

        return baos.toByteArray();
    }

}
