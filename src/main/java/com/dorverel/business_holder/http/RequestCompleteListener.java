package com.dorverel.business_holder.http;

import com.dorverel.business_holder.entity.BaseEntity;

/**
 * 访问服务器请求完成接口
 * 
 * @param <T> 具体类
 */
public interface RequestCompleteListener<T extends BaseEntity> {

    /**
     * 请求完成回调
     * 
     * @param t 实体类对象
     */
    void onRequestCompleteListener(T t);

    /**
     * 请求服务器失败回调
     */
    void onRequestFailListener(Throwable error, String content);

}
