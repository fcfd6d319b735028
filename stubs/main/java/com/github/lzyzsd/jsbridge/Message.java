/*
 * Small working replacement for JsBridge: one message between the page and the app, as JSON
 * (see assets/CHZoneSDK/WebViewJavascriptBridge.js and ZoneWebView).
 */
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private String handlerName;
    private String data;
    private String callbackId;
    private String responseId;
    private String responseData;

    public String getHandlerName() {
        return handlerName;
    }

    public String getData() {
        return data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("handlerName", handlerName);
            json.putOpt("data", data);
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The page's queue, a JSON array of messages; text that is not one gives no message. */
    public static List<Message> toArrayList(String json) {
        List<Message> messages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Message message = new Message();
                // Only handlerName, data and callbackId are read here; JsBridge also reads
                // responseId and responseData from each item.
                message.handlerName = item.optString("handlerName", null);
                message.data = item.optString("data", null);
                message.callbackId = item.optString("callbackId", null);
                messages.add(message);
            }
        } catch (JSONException e) {
            // One bad item drops every message here, whereas JsBridge logs the error and keeps the
            // messages parsed before it.
            messages.clear();
        }
        return messages;
    }
}
