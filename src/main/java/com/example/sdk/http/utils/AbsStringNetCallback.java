/*
 * Parses a raw string response into one typed result and reports that result through onResult.
 * doInBackground fills result before the base step runs. The Class constructors pass String.class
 * to the base as its type and keep the class separately. The Type constructors hand their Type to
 * the base and leave resultClass null.
 */
package com.example.sdk.http.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class AbsStringNetCallback<T> extends AbsNetCallBack<String> {

    public Class<T> resultClass;
    public T result;

    public abstract void onResult(T s);

    @Override
    public final void onSuc(String s) {
        // result stays null when the body was empty.
        onResult(result);
    }

    @Override
    public String doInBackground(String s) {
        if (!TextUtils.isEmpty(s)) {
            parseResult(s);
        }
        return super.doInBackground(s);
    }

    /**
     * resultClass takes priority over type. If both are null, result keeps its earlier value.
     */
    public void parseResult(String responseBody) {
        Gson gson = createGson();
        if (null != resultClass) {
            result = gson.fromJson(responseBody, resultClass);
        } else if (null != type) {
            result = gson.fromJson(responseBody, type);
        }
    }

    @NonNull
    public Gson createGson() {
        return new Gson();
    }

    public AbsStringNetCallback(Class<T> resultClass) {
        // The base is told the body is a String, so parsing into T happens here instead.
        super(String.class);
        this.resultClass = resultClass;
    }

    public AbsStringNetCallback(Class<T> resultClass, int int1) {
        super(String.class, int1);
        this.resultClass = resultClass;
    }

    public AbsStringNetCallback(Class<T> resultClass, Object obj) {
        super(String.class, obj);
        this.resultClass = resultClass;
    }

    public AbsStringNetCallback(Type type) {
        super(type);
    }

    public AbsStringNetCallback(Type type, int int1) {
        super(type);
        this.int1 = int1;
    }

    public AbsStringNetCallback(Type type, Object obj) {
        super(type);
        this.obj = obj;
    }
}
