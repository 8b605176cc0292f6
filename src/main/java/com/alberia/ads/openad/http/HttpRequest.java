package com.alberia.ads.openad.http;

import com.alberia.ads.openad.image.ThreadPoolManager;

public final class HttpRequest {

    /**
     * HTTP Get Method.
     *
     * @param url Target URL
     * @param responseCallback execute callback
     */
    public static void get(String url, ResponseCallback responseCallback) {
        // The method is fixed to GET, so the three-argument HttpTask constructor is never reached
        // from here.
        HttpMethod method = HttpMethod.GET;
        HttpTask task;
        if (method == HttpMethod.GET) {
            task = new HttpTask(url, responseCallback);
        } else {
            task = new HttpTask(url, responseCallback, method);
        }
        // The task runs on the pool, and ResponseDelivery later hands its outcome to the callback
        // on the main handler.
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Response Callback
     */
    public interface ResponseCallback {
        /**
         * @param response Successful return data.
         */
        void onSuccess(byte[] response);

        /**
         * http request or internal exception, others
         */
        void onFailure();

    }
}
