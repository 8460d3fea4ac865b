/*
 * Facade that forwards every NetServer call to a wrapped server. A shared default instance
 * wrapping RetrofitNetServer is created lazily. The wrapped server also serves as the INetAdapter
 * when it implements that interface. getNetworkType separately classifies the device's active
 * connection from ConnectivityManager.
 */
package com.example.sdk.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.sdk.http.bean.Params;
import com.example.sdk.http.retrofit.RetrofitNetServer;

public class NetUtils implements NetServer {
    public INetAdapter adapter;
    public NetServer server;
    public static NetUtils instance;

    public NetUtils(NetServer server) {
        this.server = server;
        // If the server does not implement INetAdapter, adapter stays null and getAdapter returns
        // null.
        if (server instanceof INetAdapter) {
            this.adapter = (INetAdapter) server;
        }
    }

    public static NetUtils getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new NetUtils(new RetrofitNetServer());
        }
        return instance;
    }

    public static INetAdapter getAdapter() {
        return getInstance().adapter;
    }

    public NetServer getServer() {
        // This reads from the shared instance, not from the server field of the object it is
        // called on.
        return getInstance().server;
    }

    @Override
    public <T> void request(String path, INetCallback<T> callback) {
        server.request(path, callback);
    }


    @Override
    public void setContext(Context context) {
        server.setContext(context);
    }

    @Override
    public <T> void requestWithParams(String path, Params params, INetCallback<T> callback) {
        server.requestWithParams(path, params, callback);
    }

    @Override
    public boolean isAvailable() {
        return server.isAvailable();
    }

    /**
     * Returns -1 when there is no active network or its type is neither mobile nor Wi-Fi, 1 for
     * Wi-Fi, 2 for mobile, and 3 for mobile whose extra info lowercases to "cmnet". For example, a
     * mobile network reporting "CMNET" yields 3.
     */
    public static int getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() != null
                    && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }
}
