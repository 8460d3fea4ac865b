/*
 * Sends HTTP requests through Retrofit and OkHttp and reports the results to INetCallback objects.
 * Every public send or request method builds a Call from the shared NetRetrofitInfs proxy and
 * passes it to a loader, which runs call.execute() on AsyncTask's thread pool. The loader's
 * doInBackground turns the outcome into result, errorMessage and code, and lets the callback
 * transform data off the main thread. onPostExecute then calls onSuc or onError and finally onEnd,
 * all skipped when GeneraLifeObser.d(tag) returns false. With the test flag, mock loaders skip the
 * network and take their data from the callback after a random delay.
 */
package com.example.sdk.http.retrofit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.sdk.bean.LogBean;
import com.example.sdk.config.Constances;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;
import com.example.sdk.http.bean.Params;
import com.example.sdk.http.retrofit.inf.NetRetrofitInfs;
import com.example.sdk.http.utils.INetAdapter;
import com.example.sdk.http.utils.INetCallback;
import com.example.sdk.http.utils.IPage;
import com.example.sdk.http.utils.NetServer;
import com.example.sdk.http.utils.NetUtils;
import com.example.sdk.utils.GeneraLifeObser;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.jiongbull.jlog.JLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitNetServer implements NetServer, INetAdapter {
    /**
     * A setting: point it at another server before the first request builds the Retrofit.
     */
    public String baseUrl = "http://media-server.example:6688/";
    /**
     * Prefix of errorMessage when a loader catches an exception, e.g. "catch_error
     * java.net.SocketTimeoutException: timeout".
     */
    public final String catchErrorKey="catch_error";
    public final String failedErrorKey="faild_error";
    public static final String JSON_SUFFIX = ".json";
    public final String testKey="test";
    public Retrofit retrofit;
    public NetRetrofitInfs api;
    public Context context;

    /**
     * True when the context set by setContext finds a network.
     */
    @Override
    public boolean isAvailable() {
        // Also false while no context has been set; a network type of -1 from NetUtils counts as
        // no network.
        return context != null && NetUtils.getNetworkType(context) != -1;
    }

    /**
     * Built on first use and then reused, so every request shares one Retrofit and one
     * OkHttpClient.
     */
    private NetRetrofitInfs getApi() {
        if (api == null) {
            api = createApi(NetRetrofitInfs.class);
        }
        return api;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            // Logs full request and response bodies only when Constances.a is true, and nothing
            // otherwise.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // set your desired log level
            httpLoggingInterceptor.setLevel(Constances.a ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Sets 30-second connect and read timeouts. A timeout surfaces as an exception caught
            // in the loader's doInBackground, which leads to onError with code 32.
            builder.addInterceptor(httpLoggingInterceptor).connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            // Retrofit tries converters in the order they are added. The scalars converter returns
            // String results (getString, postFormString) as raw body text, and other types fall
            // through to Gson. Retrofit also rejects a base URL whose path does not end in a
            // slash.
            retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return retrofit;
    }

    private <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    @Override
    public <T> Call<?> sendListRequest(String tag, Map<String, Object> params, INetCallback<List<T>> callback) {
        // The raw Call cast lets the caller choose T, with no compile-time check against the type
        // the API method declares.
        Call<NetResponseObjectArray<T>> call = (Call) getApi().postFormArray(tag, params);
        loadList(tag, call, callback, "sendListRequest");
        return call;
    }

    @Override
    public <T> Call<NetResponseObjectArray<T>> sendListRequestWithFlag(String tag, boolean isTest, INetCallback<List<T>> callback) {
        // The mock path returns null instead of a Call, so callers must handle null and have
        // nothing to cancel.
        if (isTest) {
            loadMockList(callback);
            return null;
        }
        Call<NetResponseObjectArray<T>> call = (Call) getApi().getArray(tag);
        loadList(tag, call, callback, "sendListRequestWithFlag");
        return call;
    }

    @Override
    public <T> Call<?> sendPagedListRequest(String tag, Map<String, Object> params, INetCallback<NetResponseObjectArray<T>> callback) {
        Call<NetResponseObjectArray<T>> call = (Call) getApi().postFormArray(tag, params);
        // Unlike sendListRequest, the callback receives the whole NetResponseObjectArray, not just
        // its list.
        loadArray(tag, call, callback);
        return call;
    }

    @Override
    public <T> Call<NetResponseObject<T>> sendObjectRequest(String tag, boolean isTest, INetCallback<T> callback) {
        if (isTest) {
            loadMockObject(callback);
            return null;
        }
        Call<NetResponseObject<T>> call = (Call) getApi().getObject(tag);
        loadObject(tag, call, callback);
        return call;
    }

    @Override
    public <T> Call<NetResponseObject<T>> sendObjectRequestWithParams(String tag, Map<String, Object> params, INetCallback<T> callback) {
        // Posts params as a form, and loadObject reports result.getData().
        Call<NetResponseObject<T>> call = (Call) getApi().postFormObject(tag, params);
        loadObject(tag, call, callback);
        return call;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The base task only tells the callback that the request starts (unless the tag's page is
     * gone), and subclasses override doInBackground and onPostExecute.
     * execute() uses THREAD_POOL_EXECUTOR so requests run in parallel rather than on AsyncTask's
     * serial default executor.
     */
    public static class NetAsync<T, E> extends AsyncTask<Void, Void, Void> {
        public Call<T> call;
        public String tag;
        public INetCallback<E> callback;

        public NetAsync(String tag, Call<T> call, INetCallback<E> callback) {
            this.call = call;
            this.tag = tag;
            this.callback = callback;
        }

        public void execute() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onPreExecute() {
            if (GeneraLifeObser.d(tag)) {
                callback.onPrepare();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Does nothing here; each loader's anonymous subclass does the blocking work.
            return null;
        }
    }

    /**
     * Mock counterpart of NetAsync: the value returned by doInBackground goes straight to
     * onPostExecute, and onPrepare is always called, with no tag check.
     */
    public static class NetTestAsync<T, E> extends AsyncTask<Void, Void, E> {
        public Call<T> call;
        public INetCallback<E> callback;

        public NetTestAsync(Call<T> call, INetCallback<E> callback) {
            this.call = call;
            this.callback = callback;
        }

        public void execute() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onPreExecute() {
            callback.onPrepare();
        }

        @Override
        public E doInBackground(Void... voids) {
            return null;
        }
    }


    /**
     * Executes an array call and reports only the list inside result.getData(); from labels the
     * log lines, so calls from sendListRequest and sendListRequestWithFlag can be told apart.
     */
    private <T> void loadList(String tag, Call<NetResponseObjectArray<T>> call, final INetCallback<List<T>> callback, String from) {
        NetAsync<NetResponseObjectArray<T>, List<T>> async = new NetAsync<NetResponseObjectArray<T>, List<T>>(tag, call, callback) {
            public String errorMessage;
            public NetResponseObjectArray<T> result;
            // This starting code stays when an exception skips every assignment; since it is not
            // 200, onPostExecute then reports an error with code 32.
            public int code = 32;
            public Throwable exception;

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    // Runs the request synchronously on the pool thread. A Retrofit Call runs only
                    // once, so the Call returned by the send methods can be cancelled but not
                    // executed again.
                    Response<NetResponseObjectArray<T>> response = call.execute();
                    if (response == null) {
                        errorMessage = "can't get response";
                        code = 30;
                    } else if (!response.isSuccessful()) {
                        // When the reason phrase is empty, the error body text becomes the
                        // message.
                        errorMessage = response.message();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = response.errorBody().string();
                        }
                        code = response.code();
                    } else {
                        result = response.body();
                        // Runs before the null check, so an IPage callback receives the body
                        // whether or not it is null.
                        deliverPageData(callback, result);
                        if (result == null) {
                            errorMessage = "response is return null body";
                            code = response.code();
                        } else if (result.isNetOk() && GeneraLifeObser.d(tag)) {
                            // Called on the pool thread, so heavy work belongs here; a non-null,
                            // different return value replaces the list.
                            List<T> t = callback.doInBackground(result.getData().getList());
                            if (t != null && t != result.getData()) {
                                result.getData().setList(t);
                            }
                            result.whenSucdoOthers(result);
                            // rs becomes code, so success also needs rs == 200: rs 0 with isNetOk
                            // true leads to onError(null, null, 0).
                            code = result.getRs();
                        } else {
                            errorMessage = result.getError();
                            code = result.getRs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                    // code stays 32 here, so onError receives the exception, this message and 32.
                    errorMessage = catchErrorKey + " " + e.toString();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // When GeneraLifeObser.d(tag) is false, no callback method runs, not even onEnd.
                if (!GeneraLifeObser.d(tag)) {
                    return;
                }
                // Success needs all three: no message, a non-null body and code 200. Anything else
                // goes to onError.
                if (TextUtils.isEmpty(errorMessage) && result != null && code == 200) {
                    JLog.e(from + " $ in onSuc :  msg" + ":" + result.getData().getList());
                    callback.onSuc(result.getData().getList());
                } else {
                    JLog.e(from + " $ in error :  msg" + ":" + errorMessage + "  nr:" + result);
                    callback.onError(exception, errorMessage, code);
                }
                // Runs after either branch, so onEnd follows every delivered result.
                callback.onEnd();
            }

            @Override
            public void onProgressUpdate(Void... values) {
            }
        };
        async.execute();
    }

    @Override
    public <T> void request(String tag, INetCallback<T> callback) {
        // The callback is cast to INetCallback<String>, so it receives the body as a String
        // whatever T is.
        loadString(tag, getApi().getString(tag), (INetCallback<String>) callback);
    }

    @Override
    public <T> void requestWithParams(String tag, Params params, INetCallback<T> callback) {
        // params must not be null; its map goes out as form fields.
        loadString(tag, getApi().postFormString(tag, params.getValues()), (INetCallback<String>) callback);
    }

    /**
     * Same flow as loadList, but without deliverPageData, and the callback receives and may
     * replace the whole wrapper.
     */
    private <T> void loadArray(String tag, Call<NetResponseObjectArray<T>> call, INetCallback<NetResponseObjectArray<T>> callback) {
        NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>> async = new NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>>(tag, call, callback) {
            public String errorMessage;
            public NetResponseObjectArray<T> result;
            public int code = 32;
            public Throwable exception;

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    Response<NetResponseObjectArray<T>> response = call.execute();
                    if (response == null) {
                        errorMessage = "can't get response";
                        code = 30;
                    } else if (!response.isSuccessful()) {
                        errorMessage = response.message();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = response.errorBody().string();
                        }
                        code = response.code();
                    } else {
                        result = response.body();
                        if (result == null) {
                            errorMessage = "response is return null body";
                            code= response.code();
                        } else if (result.isNetOk() && GeneraLifeObser.d(tag)) {
                            // A non-null, different return value becomes result itself, so
                            // whenSucdoOthers and onSuc see the replacement.
                            NetResponseObjectArray<T> t = callback.doInBackground(result);
                            if (t != null && t != result) {
                                result = t;
                            }
                            result.whenSucdoOthers(result);
                            code = result.getRs();
                        } else {
                            errorMessage = result.getError();
                            code = result.getRs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                    errorMessage = catchErrorKey + " " + e.toString();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (!GeneraLifeObser.d(tag)) {
                    return;
                }
                if (TextUtils.isEmpty(errorMessage) && result != null && code == 200) {
                    callback.onSuc(result);
                } else {
                    callback.onError(exception, errorMessage, code);
                }
                callback.onEnd();
            }

            @Override
            public void onProgressUpdate(Void... values) {
            }
        };
        async.execute();
    }

    /**
     * Same flow for single-object responses: the callback transforms and then receives
     * result.getData().
     */
    private <T> void loadObject(String tag, Call<NetResponseObject<T>> call, INetCallback<T> callback) {
        NetAsync<NetResponseObject<T>, T> async = new NetAsync<NetResponseObject<T>, T>(tag, call, callback) {
            public String errorMessage;
            public NetResponseObject<T> result;
            public int code = 32;
            public Throwable exception;

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    Response<NetResponseObject<T>> response = call.execute();
                    if (response == null) {
                        errorMessage = "can't get response";
                        code = 30;
                    } else if (!response.isSuccessful()) {
                        errorMessage = response.message();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = response.errorBody().string();
                        }
                        code = response.code();
                    } else {
                        result = response.body();
                        if (result == null) {
                            errorMessage = "response is return null body";
                            code = response.code();
                        } else if (result.isNetOk() && GeneraLifeObser.d(tag)) {
                            // A non-null, different value is stored back with setData, so onSuc
                            // receives it.
                            T t = callback.doInBackground(result.getData());
                            if (t != null && t != result.getData()) {
                                result.setData(t);
                            }
                            result.whenSucdoOthers(result);
                            code = result.getRs();
                        } else {
                            errorMessage = result.getError();
                            code = result.getRs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                    errorMessage = catchErrorKey + " " + e.toString();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (!GeneraLifeObser.d(tag)) {
                    return;
                }
                if (TextUtils.isEmpty(errorMessage) && result != null && code == 200) {
                    callback.onSuc(result.getData());
                } else {
                    callback.onError(exception, errorMessage, code);
                }
                callback.onEnd();
            }

            @Override
            public void onProgressUpdate(Void... values) {
            }
        };
        async.execute();
    }

    /**
     * Plain-text variant with no isNetOk check: any non-null successful body counts as data, and
     * code is the HTTP status. For example, a 201 reply still leads to onError(null, null, 201),
     * because success needs 200.
     */
    private void loadString(String tag, Call<String> call, INetCallback<String> callback) {
        NetAsync<String, String> async = new NetAsync<String, String>(tag, call, callback) {
            public String errorMessage;
            public String result;
            public int code = 32;
            public Throwable exception;

            @Override
            public Void doInBackground(Void... voids) {
                try {
                    Response<String> response = call.execute();
                    if (response == null) {
                        errorMessage = "can't get response";
                        code = 30;
                    } else if (!response.isSuccessful()) {
                        // Both branches that got a response report the request URL to the callback
                        // first.
                        deliverRequestUrl(callback, response);
                        errorMessage = response.message();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = response.errorBody().string();
                        }
                        code = response.code();
                    } else {
                        deliverRequestUrl(callback, response);
                        result = response.body();
                        code = response.code();
                        if (result == null) {
                            errorMessage = "response is return null body";
                            code = response.code();
                        } else if (GeneraLifeObser.d(tag)) {
                            String t = callback.doInBackground(result);
                            // Compared by content with TextUtils.equals, so only a changed string
                            // replaces the body.
                            if (t != null && !TextUtils.equals(t, result)) {
                                result = t;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                    errorMessage = catchErrorKey + " " + e.toString();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (!GeneraLifeObser.d(tag)) {
                    return;
                }
                if (TextUtils.isEmpty(errorMessage) && result != null && code == 200) {
                    callback.onSuc(result);
                } else {
                    callback.onError(exception, errorMessage, code);
                }
                callback.onEnd();
            }

            @Override
            public void onProgressUpdate(Void... values) {
            }
        };
        async.execute();
    }

    private <T> void loadMockList(INetCallback<List<T>> callback) {
        NetTestAsync<Void, List<T>> async = new NetTestAsync<Void, List<T>>(null, callback) {
            @Override
            public List<T> doInBackground(Void... voids) {
                try {
                    // Math.random() is in [0, 1), so the delay runs from 50 ms to just under
                    // 10,000 ms; 0.5 gives 5,025 ms. An interrupt is only logged, and the mock
                    // still delivers.
                    Thread.sleep((long) (Math.random() * 9950.0 + 50.0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The callback receives null and must build the mock data itself.
                return callback.doInBackground(null);
            }

            @Override
            public void onPostExecute(List<T> ts) {
                // Always calls onSuc, even when the callback returned null, and with no tag check.
                callback.onSuc(ts);
                callback.onEnd();
            }
        };
        async.execute();
    }

    private <T> void loadMockArray(INetCallback<NetResponseObjectArray<T>> callback) {
        // Mock for paged lists, with the same delay and callback contract as loadMockList.
        NetTestAsync<Void, NetResponseObjectArray<T>> async = new NetTestAsync<Void, NetResponseObjectArray<T>>(null, callback) {
            @Override
            public NetResponseObjectArray<T> doInBackground(Void... voids) {
                try {
                    Thread.sleep((long) (Math.random() * 9950.0 + 50.0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return callback.doInBackground(null);
            }

            @Override
            public void onPostExecute(NetResponseObjectArray<T> ts) {
                super.onPostExecute(ts);
                callback.onSuc(ts);
                callback.onEnd();
            }
        };
        async.execute();
    }

    private <T> void loadMockObject(INetCallback<T> callback) {
        // Mock for single objects, used by sendObjectRequest when isTest is true.
        NetTestAsync<Void, T> async = new NetTestAsync<Void, T>(null, callback) {
            @Override
            public T doInBackground(Void... voids) {
                try {
                    Thread.sleep((long) (Math.random() * 9950.0 + 50.0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return callback.doInBackground(null);
            }

            @Override
            public void onPostExecute(T ts) {
                super.onPostExecute(ts);
                callback.onSuc(ts);
                callback.onEnd();
            }
        };
        async.execute();
    }

    /**
     * Walks from the Retrofit response to the URL of its raw OkHttp request and passes it to
     * callback.setRequestUrl, stopping silently at the first null.
     */
    private void deliverRequestUrl(INetCallback callback, Response response) {
        if (callback == null || response == null) {
            return;
        }
        okhttp3.Response rawResponse = response.raw();
        if (rawResponse == null) {
            return;
        }
        Request request = rawResponse.request();
        if (request == null) {
            return;
        }
        HttpUrl httpUrl = request.url();
        if (httpUrl == null) {
            return;
        }
        callback.setRequestUrl(httpUrl.toString());
    }

    private void deliverPageData(INetCallback callback, Object object) {
        try {
            // Only IPage callbacks receive page data. A failure inside setPage is printed and
            // swallowed, so the request carries on.
            if (callback instanceof IPage) {
                ((IPage) callback).setPage(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Call<NetResponseObject<LogBean>> sendLogs(String tag, RequestBody body, INetCallback<LogBean> callback) {
        // The tag is not sent with the body; it only feeds the GeneraLifeObser.d checks in
        // loadObject.
        Call<NetResponseObject<LogBean>> call = getApi().uploadLogs(body);
        loadObject(tag, call, callback);
        return call;
    }

}
