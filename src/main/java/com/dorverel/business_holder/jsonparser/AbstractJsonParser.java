/*
 * Gives every parseJson overload a default that does nothing and returns null, so a subclass
 * overrides only the form it uses. The three parsers in this package override the
 * listener-plus-JSONObject form and end by returning the super call, so each of them returns null.
 * Their real output reaches the caller through the listener.
 */
package com.dorverel.business_holder.jsonparser;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsonParser implements InterfaceJsonParser {
 
    public static final String RESULT = "result";
    
    public AbstractJsonParser() {
        
    }

    @Override
    public Object parseJson(String content) throws JSONException, AppException {
        return null;
    }

    /**
     * 解析JSON
     * 
     * @param jsonContent JSON字符串
     * @return 类
     * @throws JSONException, AppException 解析异常
     */
    @Override
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, String jsonContent, int tag) throws JSONException, AppException{
        return null;
    }

    public Object parseJson(JSONObject content) throws JSONException, AppException {
        return null;
    }

    /**
     * This overload is not in InterfaceJsonParser, so RequestUtils calls it through the concrete
     * parser type.
     */
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, JSONObject jsonContent) throws JSONException, AppException  {
        return null;
    }
    
    @Override
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, String jsonContent) throws JSONException, AppException  {
        return null;
    }

}
