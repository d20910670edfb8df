/*
 * Loads merchant data bundled in the app's assets, which gives an offline source shaped like the
 * network replies BusinessInfoParser caches. The asset name is BUSINESS_INTERFACE_ID followed by
 * data.json, and only the reply's data field is mapped into BusinessData. Read and JSON errors are
 * printed, not thrown.
 */
package com.dorverel.business_holder.jsonparser;

import android.content.Context;
import android.text.TextUtils;

import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.http.UrlAddress;
import com.dorverel.business_holder.util.GsonUtils;
import com.dorverel.business_holder.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 读取本地数据工具类
 * 
 */
public class LocalDataUtils {

    private static final String TAG = LocalDataUtils.class.getSimpleName();

    /**
     * Static, so a call that fails to read the asset, or finds no data field, returns whatever an
     * earlier call stored, or null if there was none.
     */
    private static BusinessData businessData;

    public static BusinessData getLocalBusinessData(Context context) {

        // With the default id 15242 the asset read is "15242data.json".
        String file = UrlAddress.BUSINESS_INTERFACE_ID + "data.json";

        try {
            String data = "";
            InputStream is;
            is = context.getAssets().open(file);
            // The whole asset is read into one buffer sized by available() with a single read; the
            // stream is then closed.
            int size = is.available();

            // 读取后放到buffer中
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            data = new String(buffer, "utf-8");
            Logger.i(TAG, "getLocalData  data----------" + data);

            if (data != null && !TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                Logger.i(TAG, "getLocalData  jsonObject" + jsonObject.toString());
                // Without a data key the stored BusinessData is left unchanged.
                if (jsonObject.has("data")) {
                    String jsonResult = jsonObject.getString("data");

                    // If Gson throws below, this empty BusinessData is what the method returns.
                    businessData = new BusinessData();

                    try {
                        businessData = GsonUtils.getInstance().fromJson(jsonResult, BusinessData.class);
                        Logger.i(TAG, "LocalData--businessData-----" + businessData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.e(TAG, "..LocalDataUtils  businessData parser exception.");
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return businessData;
    }

}
