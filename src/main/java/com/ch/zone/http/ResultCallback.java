package com.ch.zone.http;

public interface ResultCallback<Result> {
    void onSuccess2(Result result);
    void onFailure2(int code, String errorMsg);
}
