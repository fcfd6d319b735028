/*
 * Drives a ZoneWebView's navigation, error page and JavaScript bridge startup. Failed loads save
 * the failing url and show a bundled error page. Page starts clear that url unless the error page
 * itself is loading. Clicked links are routed: bridge urls go to the ZoneWebView handlers, the
 * close url goes through closeGuard and then urlInterceptor, and every other url goes through
 * urlInterceptor. A url that gets through loads here or goes to an external app. Each finished
 * page gets the bridge script, and queued startup messages are sent once.
 */
package com.ch.zone.moduel.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CustomWebViewClient extends WebViewClient {
    final ZoneWebView webView;

    CustomWebViewClient(ZoneWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The error page is excluded so lastErrorUrl survives the redirect made in
        // onReceivedError, letting ZoneJsObject.reload(true) reopen it.
        if (!"file:///android_asset/CHZoneSDK/Html/error.html".equals(url))
            webView.lastErrorUrl = null;
        // The guard's return value is not used on page start.
        if ("https://passport-sdk.example/sdk/closeWindow".equals(url)) {
            if (webView.closeGuard != null) {
                webView.closeGuard.interceptClose();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the bridge's return url is used decoded; if decoding fails, it stays undecoded.
        // Every other url is routed and loaded as written.
        String decoded = url;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (decoded.startsWith("yy://return/")) {
            webView.handleReturnUrl(decoded);
        } else if (url.startsWith("yy://")) {
            webView.handleYyUrl();
        } else if ("https://passport-sdk.example/sdk/closeWindow".equals(url)) {
            // A true from closeGuard stops everything. Otherwise the url interceptor gets a turn,
            // and after that the same load-or-external rule used for other urls applies.
            if (!(webView.closeGuard != null && webView.closeGuard.interceptClose())) {
                if (!(webView.urlInterceptor != null && webView.urlInterceptor.shouldInterceptUrl(webView, url))) {
                    if (url.startsWith("http") || (!ZoneWebView.tryOpenExternal(webView.getContext(), url) && !url.startsWith("ixdevel"))) {
                        view.loadUrl(url);
                    }
                }
            }
        } else if (!(webView.urlInterceptor != null && webView.urlInterceptor.shouldInterceptUrl(webView, url))) {
            // http(s) links load in this view. Other schemes are first offered to an external app.
            // If none takes them, they load here unless they start with "ixdevel".
            if (url.startsWith("http") || (!ZoneWebView.tryOpenExternal(webView.getContext(), url) && !url.startsWith("ixdevel"))) {
                view.loadUrl(url);
            }
        }
        // Returning true keeps WebView from navigating by itself, so a load happens only through
        // the explicit loadUrl calls above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Stored before the redirect; the error page's own onPageStarted leaves it in place.
        webView.lastErrorUrl = failingUrl;
        view.loadUrl("file:///android_asset/CHZoneSDK/Html/error.html");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A page with any certificate error is not loaded.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Injected after every finished page, including the error page, because script injected
        // earlier does not carry over to a new page.
        BridgeUtil.webViewLoadLocalJs(view, "CHZoneSDK/WebViewJavascriptBridge.js");

        // Queued messages are sent after the first finished page; setting the queue to null keeps
        // later pages from resending them.
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }

        String title = view.getTitle();
        // stateListener is used without a null check, so it must be set before any page finishes.
        webView.stateListener.onTitleChanged(title);
        webView.stateListener.onCanGoBackChanged(view.canGoBack());
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        // The flag is reset before clearing, so only the next history update wipes the back stack.
        if (webView.clearHistoryPending) {
            webView.clearHistoryPending = false;
            view.clearHistory();
        }

    }
}
