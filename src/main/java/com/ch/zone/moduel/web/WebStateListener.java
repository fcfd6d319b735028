/*
 * Receives title, back-availability and load progress from the web view.
 */
package com.ch.zone.moduel.web;

public interface WebStateListener {
    void onTitleChanged(String title);

    void onCanGoBackChanged(boolean canGoBack);

    void onProgressChanged(int newProgress);
}
