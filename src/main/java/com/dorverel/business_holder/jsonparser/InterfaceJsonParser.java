package com.dorverel.business_holder.jsonparser;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;

import org.json.JSONException;

/**
 * JSON解析器接口
 */
public interface InterfaceJsonParser {

    /**
     * 解析JSON
     *
     * @param jsonContent   JSON字符串
     * @return 类
     * @throws JSONException, AppException 解析异常
     */
    Object parseJson(String jsonContent) throws JSONException, AppException;

    /**
     * 解析JSON
     *
     * @param jsonContent   JSON字符串
     * @param listener  回调
     * @return 类
     * @throws JSONException, AppException 解析异常
     */
    Object parseJson(RequestCompleteListener<BaseEntity> listener, String jsonContent, int requestId) throws JSONException, AppException;
    
    /**
     * 解析JSON
     *
     * @param jsonContent JSON字符串
     * @return 类
     * @throws JSONException, AppException 解析异常
     */
    Object parseJson(RequestCompleteListener<BaseEntity> listener, String jsonContent) throws JSONException, AppException;
}
