/*
 * Sends JSON GET requests through JsonHttpClient for merchant data, comments and update info, and
 * gives each JSON reply to a parser that matches the request, along with the listener passed in at
 * construction. Each request method builds a URL and supplies an anonymous
 * JsonHttpResponseHandler, so results reach the caller only through the listener's two callbacks.
 * On success the parser itself calls onRequestCompleteListener. A JSONException or AppException
 * from parsing, or a transport failure reported to onFailure, goes to onRequestFailListener
 * instead. getAllBusinessInfo sends one request per id line in the bundled Ids.txt asset, so the
 * listener can be called once for each id.
 */
package com.dorverel.business_holder.http;

import android.content.Context;
import android.os.Environment;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.jsonparser.BusinessInfoParser;
import com.dorverel.business_holder.jsonparser.CommentsParser;
import com.dorverel.business_holder.jsonparser.UpdateDataParser;
import com.dorverel.business_holder.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问工具类
 * 
 */

public class RequestUtils {

    protected static final String TAG = "RequestUtils";
    /**
     * Shared by every handler this instance creates and called with no null check, so a null
     * listener fails on the first reply.
     */
    private RequestCompleteListener<BaseEntity> mListener; 
    private Context mContext;
    private String baseFileName;
    private String foldername;

    public RequestUtils(Context context, RequestCompleteListener<BaseEntity> listener) {
        this.mListener = listener;
        this.mContext = context;

        foldername = Environment.getExternalStorageDirectory().getPath() + "/MyCache";

    }

    /**
     * An IOException while reading Ids.txt is only printed, so no request is sent and the listener
     * gets no call at all.
     */
    public void getAllBusinessInfo() {

        baseFileName = "data.json";
        try {
            InputStream is = mContext.getAssets().open("Ids.txt");
            // available() is taken as the whole asset length and the buffer is filled with a
            // single read; the stream is then closed.
            int size = is.available();

            // 读取后放到buffer中
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String str = new String(buffer, "utf-8");
            // Lines are split on \n only, and trim() below strips a trailing \r or spaces, so
            // "15242\r\n" gives the id "15242". split drops trailing empty strings, so a final
            // newline adds no request, but a blank line in the middle yields an empty id.
            String[] ids = str.split("\n");

            for (int i = 0; i < ids.length; i++) {
                // For the id 15242 this gives BUSINESS_URL + "/s/15242/all?format=json". The
                // format flag goes in the query string here because no RequestParams are passed.
                String url = UrlAddress.fullUrlBusinessData(ids[i].trim()) + "?format=json";
                Logger.i(TAG, " getAllBusinessInfo  for loop ..." + i + "   url..." + url);

                JsonHttpClient.get(url, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        // 请求成功回调
                        Logger.i(TAG, " getAllBusinessInfo  onSuccess....");
                        // A new parser is made for each reply, so parser state such as its temp
                        // file name is never shared between ids.
                        BusinessInfoParser parser = new BusinessInfoParser(mContext);
                        try {
                            // A parse exception goes to the listener as a failure for this id.
                            parser.parseJson(mListener, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mListener.onRequestFailListener(e, e.getMessage());
                        } catch (AppException e) {
                            e.printStackTrace();
                            mListener.onRequestFailListener(e, e.getMessage());
                        }
                        // The base handler runs only after parsing and the listener callbacks have
                        // finished.
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mListener.onRequestFailListener(error, content);
                    }

                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取商户信息
     * 
     * @param params
     * @param branchId 商户id
     */
    public void getBusinessInfo(RequestParams params, String branchId) {
        // Unlike the loop in getAllBusinessInfo, no "?format=json" is appended; any query values
        // must come in params.
        String url = UrlAddress.fullUrlBusinessData(branchId);
        Logger.i(TAG, " getBusinessInfo...url..........." + url);
        JsonHttpClient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                // 请求成功回调
                Logger.i(TAG, "JsonHttpClient  onSuccess...............");
                BusinessInfoParser parser = new BusinessInfoParser(mContext);
                try {
                    parser.parseJson(mListener, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                } catch (AppException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                }

                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mListener.onRequestFailListener(error, content);
            }

        });
    }

    /**
     * 获取评论
     * 
     * @param params
     * @param branchId
     * @param scoreType
     * @param pageNum
     */
    public void getComments(RequestParams params, String branchId, String scoreType, int pageNum) {
        // For branchId "15242", scoreType "all" and pageNum 2, the path and query are
        // "/s/15242/all?pn=2&format=json". params is passed as well and may add further query
        // values.
        String url = "http://www.deals.example/s/" + branchId + "/" + scoreType + "?pn=" + pageNum + "&format=json";
        Logger.i(TAG, " getComments..url.." + url);

        JsonHttpClient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                // 请求成功回调
                Logger.i(TAG, "getComments  JsonHttpClient  onSuccess..........." + response);
                CommentsParser parser = new CommentsParser(mContext);
                try {
                    parser.parseJson(mListener, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                } catch (AppException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                }

                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mListener.onRequestFailListener(error, content);
            }

        });
    }

    /**
     * 获取更新地址
     * 
     * @param params
     */
    public void getUpdateData(RequestParams params) {
        // The address is fixed, so only params change between calls. URL_UPDATE is a non-final
        // static and is read at call time.
        String url = UrlAddress.URL_UPDATE;
        Logger.i(TAG, " getUpdateData..url.." + url);

        JsonHttpClient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                // 请求成功回调
                Logger.i(TAG, "getComments  JsonHttpClient  onSuccess..........." + response);

                // Unlike the other parsers, UpdateDataParser maps the whole reply rather than its
                // data field.
                UpdateDataParser parser = new UpdateDataParser(mContext);
                try {
                    parser.parseJson(mListener, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                } catch (AppException e) {
                    e.printStackTrace();
                    mListener.onRequestFailListener(e, e.getMessage());
                }

                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mListener.onRequestFailListener(error, content);
            }

        });
    }
}
