/*
 * Turns a merchant-data reply into a Response and stores the raw reply text on external storage
 * under a name built from the merchant id, then passes the Response to the listener. Both the
 * status string and the data object are optional. Gson parses data into BusinessData, and any
 * exception in that step is logged rather than thrown. The Response then keeps whatever was set
 * before the exception.
 */
package com.dorverel.business_holder.jsonparser;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.util.FileUtils;
import com.dorverel.business_holder.util.GsonUtils;
import com.dorverel.business_holder.util.Logger;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoParser extends AbstractJsonParser {

    private static final String TAG = BusinessInfoParser.class.getSimpleName();

    private Context mContext;
     
    /**
     * Suffix added after the merchant id. Id 15242 gives "15242data.json", the same name pattern
     * LocalDataUtils reads from assets.
     */
    String baseFileName = "data.json";
    private String tempFileName;
    private String foldername;

    public BusinessInfoParser(Context context) {
        mContext = context;
        // The same MyCache folder that RequestUtils computes.
        foldername = Environment.getExternalStorageDirectory().getPath() + "/MyCache";

    }

    @Override
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, JSONObject jsonContent) throws JSONException, AppException {
        Logger.i(TAG, "..Http.........Response.....-------------" + jsonContent);
        Response response = null;
        // A null or empty reply leaves response null, and the listener receives that null.
        if (jsonContent != null && !TextUtils.isEmpty(jsonContent.toString())) {
            response = new Response();
            if(jsonContent.has("status")) {
                response.setStatus(jsonContent.getString("status"));
            }

            if (jsonContent.has("data")) {
                String jsonResult = jsonContent.getString("data");

                try {
                    BusinessData businessData = GsonUtils.getInstance().fromJson(jsonResult, BusinessData.class);
                    response.setData(businessData);
                    // If getMcht() returns null, the exception is caught below. The data already
                    // set on the Response stays, but no file is written.
                    tempFileName = businessData.getMcht().getId()+baseFileName;
                    Logger.i(TAG, " tempFileName---" + tempFileName);
                    // A name that resolves outside the folder, for example one whose id contains
                    // "../", is logged and not written.
                    if (isInsideFolder(foldername, tempFileName)) {
                        // The whole reply is saved, status included, not just its data field.
                        FileUtils.SavedText2SD(mContext, jsonContent.toString(), foldername, tempFileName);
                    } else {
                        Logger.e(TAG, "..BusinessInfoParser  invalid file name: " + tempFileName);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.e(TAG, "..BusinessInfoParser  fromJson exception.");
                }
            }
        }

        if (listener != null) {
            // Called even when response is null or has no data, so the listener must handle both
            // cases.
            listener.onRequestCompleteListener(response);
        }
        return super.parseJson(listener, jsonContent);
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, and the name is accepted only
     * if the result lies strictly below the folder. "x/../15242data.json" passes, "../other"
     * fails, and a name that resolves to the folder itself fails because the separator is
     * required. An IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
