/*
 * Minimal request service that needs a context and can report whether it is usable.
 */
package com.example.sdk.http.utils;

import android.content.Context;

import com.example.sdk.http.bean.Params;

public interface NetServer {
    void setContext(Context context);

    <T> void request(String path, INetCallback<T> callback);

    <T> void requestWithParams(String path, Params params, INetCallback<T> callback);

    boolean isAvailable();
}
