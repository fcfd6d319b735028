/*
 * Forwards page progress and titles from WebView to the owning ZoneWebView's stateListener and
 * routes file-picker requests into it. The openFileChooser overloads serve older WebView versions
 * and store a single-Uri callback in fileCallback. onShowFileChooser stores the Uri-array callback
 * in filePathCallback. Both paths then call showFileChooser.
 */
package com.ch.zone.moduel.web;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ZoneChromeClient extends WebChromeClient {
    final ZoneWebView webView;

    ZoneChromeClient(ZoneWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view,
            int newProgress) {
        super.onProgressChanged(view, newProgress);
        // stateListener is called without a null check, so it must be set before any page starts
        // loading.
        webView.stateListener.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Null or empty titles are skipped; otherwise the view's current title is reported instead
        // of the callback argument.
        if (title != null && title.length() > 0) {
            title = view.getTitle();
            webView.stateListener.onTitleChanged(title);
        }
    }

    @JavascriptInterface
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        webView.fileCallback = uploadMsg;
        webView.showFileChooser();
    }

    @JavascriptInterface
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        webView.fileCallback = uploadMsg;
        webView.showFileChooser();
    }

    @JavascriptInterface
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
            String acceptType, String capture) {
        webView.fileCallback = uploadMsg;
        webView.showFileChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.webView.filePathCallback = filePathCallback;
        this.webView.showFileChooser();
        // Returning true tells WebView the request is handled, so filePathCallback must be invoked
        // later, with null if the user cancels.
        return true;
    }
}
