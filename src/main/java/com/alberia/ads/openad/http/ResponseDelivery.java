/*
 * Runs on the main handler to unpack a HttpTask result map and call its ResponseCallback:
 * onSuccess with the data bytes for what 0, and onFailure for every other code. A null map or a
 * missing callback ends the run silently.
 */
package com.alberia.ads.openad.http;

import android.os.Message;

import java.util.HashMap;

public final class ResponseDelivery implements Runnable {
    private Message message;

    public ResponseDelivery(Message msg) {
        this.message = msg;
    }

    @Override
    public void run() {
        try {
            // If a callback method throws, the catch block fetches the same callback and calls
            // onFailure, so an exception inside onSuccess also leads to onFailure.
            HashMap result = (HashMap) message.obj;
            if (result == null) return;

            HttpRequest.ResponseCallback callback = (HttpRequest.ResponseCallback) result.get("callback");
            if (null == callback) return;

            switch (message.what) {
                case 0:
                    callback.onSuccess((byte[]) result.get("data"));
                    return;
                case 1:
                case 2:
                case 3:
                    result.get("error");
                    callback.onFailure();
                    return;
                default:
                    callback.onFailure();
                    break;
            }
        } catch (Exception e) {
            HashMap result = (HashMap) message.obj;
            if (result == null) return;

            HttpRequest.ResponseCallback callback = (HttpRequest.ResponseCallback) result.get("callback");
            if (null == callback) return;

            StringBuilder builder = new StringBuilder();
            builder.append("Catch Error: ").append(e.getMessage());
            callback.onFailure();
        }
    }

}
