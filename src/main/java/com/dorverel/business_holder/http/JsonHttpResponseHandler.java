package com.dorverel.business_holder.http;

import org.json.JSONObject;

/**
 * JSON回调。loopj在连接失败或返回无法解析时只调用onFailure(Throwable, JSONObject)，
 * 这里转给应用覆盖的onFailure(Throwable, String)。
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, errorResponse == null ? null : errorResponse.toString());
	}
}
