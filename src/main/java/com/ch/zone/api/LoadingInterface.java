/*
 * Lets a host app supply its own loading indicator for the SDK.
 */
package com.ch.zone.api;

public interface LoadingInterface {

    void showLoadingProgress();

    void dismissLoadingProgress();

}
