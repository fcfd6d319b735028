/*
 * Small working replacement for JsBridge: a handler's answer, sent back to the page (see
 * ZoneWebView).
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
