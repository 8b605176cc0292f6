/*
 * Names the two request verbs HttpTask supports; toString gives the exact method string sent.
 */
package com.alberia.ads.openad.http;

public enum HttpMethod {

    GET("GET"),
    POST("POST");

    private final String label;

    private HttpMethod(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
