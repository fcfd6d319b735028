/*
 * Parses the body as JSON. When the envelope code is 200 it passes the data object to the
 * callback; otherwise it reports the envelope code and message.
 */
package com.ch.zone.http;

import com.ch.zone.util.JsonUtil;
import com.ch.zone.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallback extends HttpCallback<JSONObject> {
    private static final String logTag = JsonCallback.class.getSimpleName();

    public JsonCallback(RequestParams params, ResultCallback<JSONObject> callback) {
        super(params, callback);
    }

    @Override
    public void handleResult(String result) {
        JSONObject data = null;
        // Malformed JSON reports -4 and leaves data null, so the block below is skipped.
        try {
            data = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.logDebug(logTag, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            onFailure(-4, "");
        }
        if (data != null && callback != null) {
            int code = JsonUtil.getCode(data);
            String msg = JsonUtil.getMsg(data);
            // Server codes other than 200 are passed on unchanged as failure codes.
            if (code != 200) {
                onFailure(code, msg);
            } else {
                JSONObject json = JsonUtil.getDataObject(data);
                callback.onSuccess(json);
            }
        }
    }
}
