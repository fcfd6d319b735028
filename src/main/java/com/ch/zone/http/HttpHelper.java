/*
 * Shares HttpUtil.post with HttpUtil.send; it differs only in wrapping the callback in
 * StringCallback instead of JsonCallback.
 */
package com.ch.zone.http;

public class HttpHelper {

    /**
     * POSTs the params as a form; the answer's data, as JSON text, reaches the callback.
     */
    public static void request(RequestParams params, ResultCallback<String> callback) {
        HttpUtil.post(params, new StringCallback(params, callback));
    }
}
