/*
 * Defines the stages one request reports to its caller, from start through data and success or
 * error to end.
 */
package com.example.sdk.http.utils;

/**
 * Receives the stages of one request. doInBackground runs off the main thread and may replace the
 * data; the others run on the main thread.
 */
public interface INetCallback<T> {

    /**
     * Called when the request starts.
     */
    void onPrepare();

    /**
     * Whatever this returns is what onSuc receives.
     */
    T doInBackground(T t);

    void onSuc(T t);

    void onError(Throwable e, String responseBody, int code);

    void onEnd();

    void setRequestUrl(String url);
}
