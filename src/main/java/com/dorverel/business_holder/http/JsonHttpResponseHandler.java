/*
 * Subclasses that override onFinish must call super.onFinish(); otherwise the handler stays in
 * RUNNING, and so stays reachable, for the life of the process.
 */
package com.dorverel.business_holder.http;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * JSON回调，交给loopj的JsonHttpResponseHandler。
 * loopj只以弱引用把结果送回主线程，请求结束前由RUNNING持有回调，免得它被回收、结果丢失。
 * loopj在连接失败或返回无法解析时只调用onFailure(Throwable, JSONObject)，这里转给应用覆盖的onFailure(Throwable, String)。
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    private static final Set<JsonHttpResponseHandler> RUNNING = Collections.synchronizedSet(new HashSet<JsonHttpResponseHandler>());

    public JsonHttpResponseHandler() {
        // Registration happens in the constructor, so an instance leaves the set only after it is
        // handed to a request that reaches onFinish.
        RUNNING.add(this);
    }

    @Override
    public void onFinish() {
        RUNNING.remove(this);
    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        // A null JSON body becomes a null String, not the text "null".
        onFailure(error, errorResponse == null ? null : errorResponse.toString());
    }
}
