/*
 * Small working replacement for JsBridge: runs a script from the app's assets in the page.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {
    public static void webViewLoadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                script.write(buffer, 0, n);
            }
            // The script runs through evaluateJavascript here, whereas JsBridge loads the asset's
            // text as a javascript: URL.
            view.evaluateJavascript(script.toString("UTF-8"), null);
        } catch (IOException e) {
            // A missing or unreadable asset throws here, unlike JsBridge, which logs the error and
            // goes on without the script.
            throw new IllegalStateException("missing asset " + path, e);
        }
    }
}
