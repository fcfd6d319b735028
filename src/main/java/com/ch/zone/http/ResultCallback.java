/*
 * Receives either the parsed result or a numeric failure code with a message.
 */
package com.ch.zone.http;

public interface ResultCallback<Result> {
    void onSuccess(Result result);
    void onFailure(int code, String errorMsg);
}
