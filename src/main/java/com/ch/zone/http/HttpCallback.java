/*
 * Adapts an xUtils string request callback to a ResultCallback. A null or empty response and a
 * transport error become negative failure codes, and a non-empty body goes to handleResult. The
 * base handleResult passes the raw string through with an unchecked cast, so subclasses override
 * it to parse the body.
 */
package com.ch.zone.http;

import android.text.TextUtils;

import com.ch.zone.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HttpCallback<T> extends RequestCallBack<String> {
    private static final String logTag = HttpCallback.class.getSimpleName();
    protected RequestParams params;
    protected ResultCallback<T> callback;

    public HttpCallback(RequestParams params, ResultCallback<T> callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // A null response reports -2, an empty body reports -3, and a transport error reports -1
        // with a message from HttpUtil.
        if (responseInfo == null) {
            LogUtil.logDebug(logTag, "onSuccess: responseInfo null");
            onFailure(-2, "");
        } else {
            String result = responseInfo.result;
            if (TextUtils.isEmpty(result)) {
                LogUtil.logDebug(logTag, "onSuccess: result null");
                onFailure(-3, "");
            } else {
                LogUtil.logDebug(logTag, "onSuccess:" + result.replace("\n", ""));
                handleResult(result);
            }
        }
    }

    protected void handleResult(String result) {
        callback.onSuccess((T) result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        String errorMsg = HttpUtil.getErrorMsg(error, msg);
        onFailure(-1, errorMsg);
    }

    /**
     * Every failure path ends here, and a null callback makes failures silent.
     */
    protected void onFailure(int code, String errorMsg) {
        LogUtil.logDebug(logTag, "onFailure: code:" + code + ", errorMsg:" + errorMsg);
        if (callback != null) {
            callback.onFailure(code, errorMsg);
        }
    }
}
