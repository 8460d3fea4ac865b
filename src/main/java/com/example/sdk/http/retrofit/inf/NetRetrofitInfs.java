/*
 * Declares the Retrofit calls for GET and POST requests, each addressed by a path filled into the
 * "{path}" template relative to the base URL, or by a full URL. Each call returns either the raw
 * body as a String or a response envelope holding one object or an array. Form variants send the
 * parameter map as a URL-encoded form body. Log upload is the one call with a fixed path, and it
 * posts a prepared JSON body.
 */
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

/**
 * Retrofit refuses return types that hold a type variable, so the envelopes are raw here: their data
 * comes as Gson's plain form unless a callback's doInBackground turns it into something else.
 */
public interface NetRetrofitInfs {

    /**
     * Retrofit URL-encodes the path value before putting it into the template.
     */
    @GET("{path}")
    Call<String> getString(@Path("path") String path);

    /**
     * Each map entry becomes a form field, so the POST body is the encoded pairs rather than JSON.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<String> postFormString(@Path("path") String path, @FieldMap Map<String, Object> params);


    @GET("{path}")
    Call<NetResponseObjectArray> getArray(@Path("path") String path);

    @POST("{path}")
    Call<NetResponseObjectArray> postArray(@Path("path") String path);

    /**
     * The given URL replaces the relative path, and Retrofit resolves it against the base URL.
     */
    @GET
    Call<NetResponseObjectArray> getArrayByUrl(@Url String url);

    @GET("{path}")
    Call<NetResponseObject> getObject(@Path("path") String path);

    @GET
    Call<NetResponseObject> getObjectByUrl(@Url String url);

    @POST("{path}")
    Call<NetResponseObject> postObject(@Path("path") String path);

    @FormUrlEncoded
    @POST("{path}")
    Call<NetResponseObjectArray> postFormArray(@Path("path") String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{path}")
    Call<NetResponseObject> postFormObject(@Path("path") String path, @FieldMap Map<String, Object> params);

    /**
     * The body is sent unchanged, so the caller must already have serialized it to JSON, to match
     * these fixed headers.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("sctv/log/addLogs")
    public Call<NetResponseObject<LogBean>> uploadLogs(@Body RequestBody bean);
}
