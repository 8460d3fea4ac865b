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

    @GET("{uu}")
    Call<String> getString(@Path("uu") String uu);

    @FormUrlEncoded
    @POST("{uu}")
    Call<String> postFormString(@Path("uu") String uu, @FieldMap Map<String, Object> parms);


    @GET("{uu}")
    Call<NetResponseObjectArray> getArray(@Path("uu") String uu);

    @POST("{uu}")
    Call<NetResponseObjectArray> postArray(@Path("uu") String uu);

    @GET
    Call<NetResponseObjectArray> getArrayByUrl(@Url String url);

    @GET("{uu}")
    Call<NetResponseObject> getObject(@Path("uu") String uu);

    @GET
    Call<NetResponseObject> getObjectByUrl(@Url String url);

    @POST("{uu}")
    Call<NetResponseObject> postObject(@Path("uu") String uu);

    @FormUrlEncoded
    @POST("{uu}")
    Call<NetResponseObjectArray> postFormArray(@Path("uu") String uu, @FieldMap Map<String, Object> parms);

    @FormUrlEncoded
    @POST("{uu}")
    Call<NetResponseObject> postFormObject(@Path("uu") String uu, @FieldMap Map<String, Object> parms);

    /**
     * Path is fixed relative to the base URL; the body is sent exactly as built by the caller.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("sctv/log/addLogs")
    public Call<NetResponseObject<LogBean>> uploadLogs(@Body RequestBody bean);
}
