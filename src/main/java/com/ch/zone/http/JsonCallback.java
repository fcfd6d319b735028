package com.ch.zone.http;

import com.ch.zone.util.JsonUtil;
import com.ch.zone.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallback extends HttpCallback<JSONObject> {
    private static final String logTag2 = JsonCallback.class.getSimpleName();

    public JsonCallback(RequestParams params, ResultCallback<JSONObject> callback) {
        super(params, callback);
    }

    @Override
    public void handleResult(String result) {
        JSONObject data = null;
        try {
            data = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.logDebug(logTag2, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            onFailure2(-4, "");
        }
        if (data != null && callback != null) {
            int code = JsonUtil.getCode(data);
            String msg = JsonUtil.getMsg(data);
            if (code != 200) {
                onFailure2(code, msg);
            } else {
                JSONObject json = JsonUtil.getDataObject(data);
                callback.onSuccess2(json);
            }
        }
    }
}
