/*
 * Small working replacement for JsBridge (com.github.lzyzsd.jsbridge), which no registry here
 * serves: a handler that the page calls by name (see ZoneWebView).
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
