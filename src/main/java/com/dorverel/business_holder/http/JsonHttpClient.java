/*
 * Static facade over one shared AsyncHttpClient. get passes the URL, parameters and callback
 * straight through, so all calls made through this class share one client and its settings.
 */
package com.dorverel.business_holder.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 异步HTTP客户端，请求交给loopj的AsyncHttpClient
 */
public class JsonHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.get(url, params, handler);
    }
}
