/*
 * Contract for sending requests by relative path. Each method returns the Retrofit Call, so the
 * caller keeps a handle to the request, and delivers the outcome to an INetCallback typed as a
 * list, a single object or a whole array envelope. Parameterized variants take a map of request
 * fields. The paged variant hands over the envelope itself, so paging data stays available
 * alongside the items.
 */
package com.example.sdk.http.utils;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Request operations addressed by a path relative to the service base.
 */
public interface INetAdapter {
    <T> Call<NetResponseObjectArray<T>> sendListRequestWithFlag(String path, boolean isTest,
                                                                INetCallback<List<T>> callback);

    <T> Call<NetResponseObject<T>> sendObjectRequest(String path, boolean isTest,
                                                     INetCallback<T> callback);

    <T> Call<NetResponseObject<T>> sendObjectRequestWithParams(String path,
                                                               Map<String, Object> params,
                                                               INetCallback<T> callback);

    <T> Call<?> sendListRequest(String path, Map<String, Object> params,
                                INetCallback<List<T>> callback);

    <T> Call<?> sendPagedListRequest(String path, Map<String, Object> params,
                                     INetCallback<NetResponseObjectArray<T>> callback);

    /**
     * Posts an already serialized body with the log tag, and reports the LogBean envelope's data
     * to the callback.
     */
    Call<NetResponseObject<LogBean>> sendLogs(String tag, RequestBody requestBody,
                                              INetCallback<LogBean> callback);

}
