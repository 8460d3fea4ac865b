package com.example.sdk.http.utils;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Request operations addressed by a path uu relative to the service base.
 */
public interface INetAdapter {
    <T> Call<NetResponseObjectArray<T>> sendListRequestWithFlag(String uu, boolean noParams,
                                                                INetCallback<List<T>> callback);

    <T> Call<NetResponseObject<T>> sendObjectRequest(String uu, boolean noParams,
                                                     INetCallback<T> callback);

    <T> Call<NetResponseObject<T>> sendObjectRequestWithParams(String uu,
                                                               Map<String, Object> parms,
                                                               INetCallback<T> callback);

    <T> Call<?> sendListRequest(String uu, Map<String, Object> parms,
                                INetCallback<List<T>> callback);

    <T> Call<?> sendPagedListRequest(String uu, Map<String, Object> parms,
                                     INetCallback<NetResponseObjectArray<T>> callback);

    /**
     * Takes a body built by the caller and does no further serialisation.
     */
    Call<NetResponseObject<LogBean>> sendLogs(String uu, RequestBody requestBody,
                                              INetCallback<LogBean> callback);

}
