/*
 * Builds a Response from a comments reply, holding the optional status string and the data object
 * parsed with Gson into a PageCommentList, then passes it to the listener. A Gson failure is
 * logged and leaves the Response without data, still carrying the status.
 */
package com.dorverel.business_holder.jsonparser;

import android.content.Context;
import android.text.TextUtils;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.PageCommentList;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.util.GsonUtils;
import com.dorverel.business_holder.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser extends AbstractJsonParser {

    private static final String TAG = CommentsParser.class.getSimpleName();

    private Context mContext;
    
    public CommentsParser(Context context) {
        mContext = context;
    }

    @Override
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, JSONObject jsonContent) throws JSONException, AppException {
        Logger.i(TAG, "..CommentsParser.........jsonContent.....-------------" + jsonContent);
        Response response = null;
        // For a null or empty reply no Response is made, and the listener receives null.
        if (jsonContent != null && !TextUtils.isEmpty(jsonContent.toString())) {
            response = new Response();
            if(jsonContent.has("status")) {
                response.setStatus(jsonContent.getString("status"));
            } 

            if (jsonContent.has("data")) {
                // A "data" key that holds a JSON object comes back here as its JSON text, which
                // Gson then maps.
                String jsonResult = jsonContent.getString("data");

                try {
                    PageCommentList commentList = GsonUtils.getInstance().fromJson(jsonResult, PageCommentList.class);
                    response.setData(commentList); 
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.e(TAG, "..CommentsParser.fromJson exception.");
                }
            }
        }

        if (listener != null) {
            // Called whether or not data was parsed, so the listener sees one callback per reply.
            listener.onRequestCompleteListener(response);
        }
        // Returns null, because the base class does nothing.
        return super.parseJson(listener, jsonContent);
    }

}
