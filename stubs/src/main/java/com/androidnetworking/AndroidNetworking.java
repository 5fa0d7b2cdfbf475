package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the Fast Android Networking library (not served by the registries): only the
 * members this app calls. Requests go out for real through OkHttp.
 */
public class AndroidNetworking {
    /**
     * Works without AndroidNetworking.initialize, which the real library needs before any request.
     */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
