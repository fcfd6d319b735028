/*
 * Adds a url veto to CloseGuard; true stops the web view from loading that url.
 */
package com.ch.zone.moduel.web;

import android.webkit.WebView;

public interface UrlInterceptor extends CloseGuard {
    /**
     * 拦截特定的url
     */
    boolean shouldInterceptUrl(WebView webView, String url);
}
