/*
 * Connects a ZoneWebView's JavaScript bridge to native features. The constructor registers three
 * bridge handlers. doPost sends a url and param to HttpHelper together with the user id. selectPic
 * starts an ImagePicker whose outcome returns through sendImageResult or showPickerError. close
 * finishes the activity. Bridge replies go through handleResult, which sends "{}" in place of null
 * or empty data. The host activity must forward onActivityResult for a pick to finish, and reload
 * is exposed straight to page script.
 */
package com.ch.zone.moduel.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ch.zone.api.CHZoneSdk;
import com.ch.zone.http.HttpHelper;
import com.ch.zone.http.RequestParams;
import com.ch.zone.http.ResultCallback;
import com.ch.zone.loading.ToastUtil;
import com.ch.zone.util.LogUtil;
import com.ch.zone.util.NetworkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneJsObject {
    protected Activity activity;
    protected ZoneWebView webView;
    protected Context appContext;

    /**
     * One pick at a time is tracked: a second selectPic before the first ends replaces
     * pendingCallback, and the first callback gets no reply.
     */
    ImagePicker imagePicker;
    CallBackFunction pendingCallback;

    public ZoneJsObject(Activity activity, ZoneWebView webView) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.webView = webView;
        this.registerHandlers();
    }

    // ---------Javascript端可调用的方法请使用@JavascriptInterface修饰
    // -------------------------------------------------------------
    private void registerHandlers() {
        webView.registerHandler("doPost", new BridgeHandler() {
            @SuppressWarnings("unused")
            @Override
            public void handler(String data, CallBackFunction callback) {
                LogUtil.logDebug("ZoneJSObject_doPost_" + data);
                // When offline, the request is skipped and the page gets "{}" after a toast.
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    reportNetworkError(callback);
                    return;
                }
                JSONObject json = parseJson(data);
                if (json != null) {
                    // optString gives "" for a missing key, so url or param may be empty strings.
                    String url = getJsonString(json, "url");
                    String param = getJsonString(json, "param");
                    postRequest(callback, url, param);
                }
            }
        });

        webView.registerHandler("selectPic", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callback) {
                LogUtil.logDebug("ZoneJSObject_selectPic_" + data);
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    reportNetworkError(callback);
                    return;
                }
                // Kept so the asynchronous picker outcome can answer this call later.
                pendingCallback = callback;
                // Created on demand and dropped after each outcome, so every new pick after a
                // finished one uses a fresh picker.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(activity, ZoneJsObject.this);
                }
                imagePicker.pickImage();
            }
        });

        webView.registerHandler("close", new BridgeHandler() {

            @SuppressWarnings("unused")
            @Override
            public void handler(String data, CallBackFunction callback) {
                // The data is ignored and the callback is never answered.
                activity.finish();
            }
        });
    }

    /**
     * 提供接口给WebView调用，重新加载网页
     *
     * @param isError 是否为错误地址，若是错误地址，则重新打开上次错误地址；反之，则重载当前地址
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void reload(final boolean isError) {
        // JavascriptInterface methods run off the UI thread, while WebView calls must be made on
        // it, hence the post.
        webView.post(new Runnable() {
            public void run() {
                if (isError) {
                    // Offline, or with no saved error url, an error reload does nothing and the
                    // error page stays.
                    if (!NetworkUtil.isNetworkAvailable(appContext)) {
                        return;
                    }
                    String lastErrorUrl = webView.getLastErrorUrl();
                    if (!TextUtils.isEmpty(lastErrorUrl)) {
                        webView.loadUrl(lastErrorUrl);
                    }
                } else {
                    webView.reload();
                }
            }
        });
    }

    // ---------------------
    private void postRequest(final CallBackFunction callback, String url, String param) {
        RequestParams params = new RequestParams();
        params.setApiPath(url);
        // The request carries the page's url as api path, its param under "param" and the current
        // user id under "ui".
        params.putParam("param", param);
        params.putParam("ui", CHZoneSdk.getUserId());
        HttpHelper.request(params, new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                LogUtil.logDebug("ZoneJSObject_doPost_suc_" + data);
                handleResult(callback, data);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                LogUtil.logDebug("ZoneJSObject_doPost_failed_" + errMsg);
                ToastUtil.showToast(activity, errMsg);
                // On failure the user sees errMsg and the page still gets a reply, "{}".
                handleResult(callback, null);
            }

        });
    }

    public void sendImageResult(String imgData) {
        if (pendingCallback != null) {
            // imgData is inserted without escaping, for example "abc" gives {"img": "abc"}, so it
            // must hold no quotes or backslashes to stay valid JSON.
            String result = "{\"img\": \"" + imgData + "\"}";
            handleResult(pendingCallback, result);

            // Clearing both ends the pick; later outcomes are ignored until the next selectPic.
            imagePicker = null;
            pendingCallback = null;
        }
    }

    public void showPickerError(int errorCode, String errMsg) {
        if (pendingCallback != null) {
            ToastUtil.showToast(activity, errMsg);
            handleResult(pendingCallback, null);

            imagePicker = null;
            pendingCallback = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePicker != null) {
            // A false result is treated as a cancelled pick, which shows a toast and replies "{}".
            // With no picker active, results are ignored.
            if (!imagePicker.onActivityResult(requestCode, data)) {
                showPickerError(-1, "取消图片上传");
            }
        }
    }

    // ----------
    private void handleResult(CallBackFunction callback, String data) {
        LogUtil.logDebug("ZoneJSObject_handleResult_" + data);
        // isEmpty covers both null and "", and either one becomes "{}".
        if (!TextUtils.isEmpty(data)) {
            callback.onCallBack(data);
        } else {
            callback.onCallBack("{}");
        }
    }

    private void reportNetworkError(final CallBackFunction callback) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showToast(activity, "请检查当前网络状况");
                handleResult(callback, null);
            }

        });
    }

    /**
     * Malformed JSON is swallowed, and the method returns null.
     */
    final JSONObject parseJson(String data) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
        }
        return json;
    }

    private String getJsonString(JSONObject json, String name) {
        // Returns null only for a null object or an empty name; a missing key yields "".
        return (json == null || TextUtils.isEmpty(name)) ? null : json.optString(name);
    }
}
