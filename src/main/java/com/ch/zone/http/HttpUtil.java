/*
 * Sends form POSTs through the xUtils HttpUtils client. post copies every entry of the app's
 * RequestParams into an xUtils form and sends it to the params' URL with their timeout. The
 * callback wrapper passed in decides how the answer becomes a result.
 */
package com.ch.zone.http;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

public class HttpUtil {

    /**
     * POSTs the params as a form; the answer's data object reaches the callback.
     */
    public static void send(RequestParams params, ResultCallback<JSONObject> callback) {
        post(params, new JsonCallback(params, callback));
    }

    static void post(RequestParams params, RequestCallBack<String> callBack) {
        com.lidroid.xutils.http.RequestParams form = new com.lidroid.xutils.http.RequestParams();
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            form.addBodyParameter(param.getKey(), param.getValue());
        }
        new HttpUtils(params.getTimeout()).send(HttpRequest.HttpMethod.POST, params.getUrl(), form, callBack);
    }

    /**
     * A nonzero exception code wins, so code 500 gives 服务器错误(500). Otherwise msg is returned, or
     * the network-failure text when msg is null or empty.
     */
    public static String getErrorMsg(HttpException error, String msg) {
        if (error != null && error.getExceptionCode() != 0) {
            return "服务器错误(" + error.getExceptionCode() + ")";
        }
        return TextUtils.isEmpty(msg) ? "网络连接失败" : msg;
    }
}
