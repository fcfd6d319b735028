package com.ch.zone.api;

import android.app.Activity;
import android.text.TextUtils;

import com.ch.zone.http.ResultCallback;
import com.ch.zone.loading.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CHZoneSdk$1 implements ResultCallback<JSONObject> {
    private final LoadingInterface loadingInterface;
    private final Activity activity;

    CHZoneSdk$1(LoadingInterface loadingInterface, Activity activity) {
        this.loadingInterface = loadingInterface;
        this.activity = activity;
    }

    @Override
    public void onSuccess2(JSONObject data) {
        if (data != null) {
            String uid = data.optString("uid");
            String htmlStr = data.optString("html");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(htmlStr)) {
                String html = parseHtml(htmlStr);
                if (!TextUtils.isEmpty(html)) {
                    CHZoneSdk.dismissProgress(loadingInterface);
                    CHZoneSdk.handleLoginResult(activity, uid, html);
                    return;
                }
            }
        }
        onFailure2(-1, "");
    }

    private String parseHtml(String htmlStr) {
        String html = null;
        try {
            html = new JSONObject(htmlStr).optString("html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return html;
    }

    @Override
    public void onFailure2(int code, String errorMsg) {
        CHZoneSdk.dismissProgress(loadingInterface);
        ToastUtil.showToast(activity, errorMsg);
    }
}
