/*
 * Small working replacement for xUtils' HTTP client: an answer's body (see HttpUtils).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
