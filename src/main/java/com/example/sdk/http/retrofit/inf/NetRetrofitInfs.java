package com.example.sdk.http.retrofit.inf;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface NetRetrofitInfs {


    @GET("{uu}")
    <T> Call<NetResponseObjectArray<T>> getArray(@Path("uu") String uu);

    @POST("{uu}")
    <T> Call<NetResponseObjectArray<T>> postArray(@Path("uu") String uu);

    @GET
    <T> Call<NetResponseObjectArray<T>> getArrayByUrl(@Url String url);

    @GET("{uu}")
    <T> Call<NetResponseObject<T>> getObject(@Path("uu") String uu);

    @GET
    <T> Call<NetResponseObject<T>> getObjectByUrl(@Url String url);

    @POST("{uu}")
    <T> Call<NetResponseObject<T>> postObject(@Path("uu") String uu);

    @FormUrlEncoded
    @POST("{uu}")
    <T> Call<NetResponseObjectArray<T>> postFormArray(@Path("uu") String uu, @FieldMap Map<String, Object> parms);

    @FormUrlEncoded
    @POST("{uu}")
    <T> Call<NetResponseObject<T>> postFormObject(@Path("uu") String uu, @FieldMap Map<String, Object> parms);

    /**
     * Path is fixed relative to the base URL; the body is sent exactly as built by the caller.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("sctv/log/addLogs")
    public Call<NetResponseObject<LogBean>> uploadLogs(@Body RequestBody bean);
}
