/*
 * Opens the zone screen. showZone stores the application context, shows a loading indicator and
 * sends a zone/login request whose JSON reply goes to LoginCallback. On success the callback hides
 * the indicator, records the returned uid in static state and starts ProxyWebActivity with the
 * extracted HTML. Any failure hides the indicator and shows a toast. Loading is shown through the
 * caller's LoadingInterface, or through LoadingDialog when that is null.
 */
package com.ch.zone.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ch.zone.http.HttpUtil;
import com.ch.zone.http.RequestParams;
import com.ch.zone.http.ResultCallback;
import com.ch.zone.loading.LoadingDialog;
import com.ch.zone.loading.ToastUtil;
import com.ch.zone.moduel.web.ProxyWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CHZoneSdk {
    private static Context sContext;
    private static String sUid;

    public static void showZone(Activity activity, String channelId, String channelName, String cpuId, String cpuName) {
        showZone(activity, channelId, channelName, cpuId, cpuName, null);
    }

    public static void showZone(Activity activity, String channelId, String channelName, String cpuId, String cpuName, final LoadingInterface loadingInterface) {
        // This must come before new RequestParams(), because its defaults read the stored context;
        // only the first call's context is kept.
        setContext(activity.getApplicationContext());
        CHZoneSdk.showProgress(activity, loadingInterface);
        RequestParams params = new RequestParams();
        params.setApiPath("zone/login");
        params.putAppInfo(activity);
        params.putParam("", channelId);
        params.putParam("cpuid", cpuId);
        params.putParam("cpun", cpuName);
        params.putParam("", channelName);
        HttpUtil.send(params, new LoginCallback(loadingInterface, activity));

    }

    private static void showProgress(Activity activity, LoadingInterface loadingInterface) {
        if (loadingInterface != null) {
            loadingInterface.showLoadingProgress();
        } else {
            LoadingDialog.showLoading(activity);
        }
    }

    static void dismissProgress(LoadingInterface loadingInterface) {
        if (loadingInterface != null) {
            loadingInterface.dismissLoadingProgress();
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    static void handleLoginResult(Activity activity, String uid, String html) {
        // Each successful login overwrites the uid that getUserId returns.
        sUid = uid;
        ProxyWebActivity.start(activity, html);
    }

    private static void setContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public static String getUserId() {
        return sUid;
    }

    public static Context getContext() {
        return sContext;
    }

    private static class LoginCallback implements ResultCallback<JSONObject> {
        private final LoadingInterface loadingInterface;
        private final Activity activity;

        LoginCallback(LoadingInterface loadingInterface, Activity activity) {
            this.loadingInterface = loadingInterface;
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // Both uid and html must be non-empty, and html is itself a JSON string, so
            // {"uid":"7","html":"{\"html\":\"<p>hi</p>\"}"} yields uid 7 and the page <p>hi</p>.
            if (data != null) {
                String uid = data.optString("uid");
                String htmlStr = data.optString("html");
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(htmlStr)) {
                    String html = parseHtml(htmlStr);
                    if (!TextUtils.isEmpty(html)) {
                        // The progress indicator is hidden before the web activity is started.
                        CHZoneSdk.dismissProgress(loadingInterface);
                        CHZoneSdk.handleLoginResult(activity, uid, html);
                        return;
                    }
                }
            }
            // A missing field or unparsable html falls through to a generic failure with code -1
            // and an empty message.
            onFailure(-1, "");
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
        public void onFailure(int code, String errorMsg) {
            CHZoneSdk.dismissProgress(loadingInterface);
            ToastUtil.showToast(activity, errorMsg);
        }
    }
}
