package com.dorverel.business_holder.http;

/**
 * 请求参数，即loopj的RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
