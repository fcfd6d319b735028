/*
 * Small working replacement for xUtils' HTTP client: a failed request, with the HTTP status, or 0
 * when no answer came (see HttpUtils).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
