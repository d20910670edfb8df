/*
 * Maps the whole update reply, not a data field, into UpdateVersion with Gson and passes the
 * result to the listener. Gson errors are logged, not thrown.
 */
package com.dorverel.business_holder.jsonparser;

import android.content.Context;
import android.text.TextUtils;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.UpdateVersion;
import com.dorverel.business_holder.exception.AppException;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.util.GsonUtils;
import com.dorverel.business_holder.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataParser extends AbstractJsonParser {

    private static final String TAG = UpdateDataParser.class.getSimpleName();

    private Context mContext;
    /**
     * Per instance, and RequestUtils makes a new parser for each reply, so it starts null on each
     * call.
     */
    private UpdateVersion update;

    public UpdateDataParser(Context context) {
        mContext = context;
    }

    @Override
    public Object parseJson(RequestCompleteListener<BaseEntity> listener, JSONObject jsonContent) throws JSONException, AppException {
        Logger.i(TAG, "..Http.........Response.....-------------" + jsonContent);

        if (jsonContent != null && !TextUtils.isEmpty(jsonContent.toString())) {

            // If Gson throws below, this empty UpdateVersion is what the listener receives.
            update = new UpdateVersion();
            try {
                update = GsonUtils.getInstance().fromJson(jsonContent.toString(), UpdateVersion.class);
                Logger.i(TAG, " parseJson  update---" + update);

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.e(TAG, "..UpdateDataParser  fromJson exception.");
            }
        }

        if (listener != null) {
            // For a null or empty reply, update is still null here, and the listener receives
            // null.
            listener.onRequestCompleteListener(update);
        }
        return super.parseJson(listener, jsonContent);
    }

}
