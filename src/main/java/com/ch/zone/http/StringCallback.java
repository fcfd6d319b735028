/*
 * Uses the same envelope handling as JsonCallback, but hands the callback the data field as a
 * string from JsonUtil.getDataString.
 */
package com.ch.zone.http;

import com.ch.zone.util.JsonUtil;
import com.ch.zone.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StringCallback extends HttpCallback<String> {
    private static final String logTag = StringCallback.class.getSimpleName();

    public StringCallback(RequestParams params, ResultCallback<String> callback) {
        super(params, callback);
    }

    @Override
    public void handleResult(String result) {
        JSONObject data = null;
        // An unparsable body reports -4 and skips callback delivery.
        try {
            data = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.logDebug(logTag, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            onFailure(-4, "");
        }
        // Nothing is delivered when callback is null.
        if (data != null && callback != null) {
            int code = JsonUtil.getCode(data);
            String msg = JsonUtil.getMsg(data);
            // A non-200 envelope code and its message go to onFailure unchanged, while 200
            // delivers the data string.
            if (code != 200) {
                onFailure(code, msg);
            } else {
                String json = JsonUtil.getDataString(data);
                callback.onSuccess(json);
            }
        }
    }
}
