/*
 * Implements part of the callback contract. It keeps the response type and caller values in public
 * fields, folds the three-argument onError into the two-argument one, and passes background data
 * through unchanged.
 */
package com.example.sdk.http.utils;

import java.lang.reflect.Type;

/**
 * Base of the callbacks: keeps the response type and a few caller values that travel with the
 * request. Subclasses fill onSuc, onPrepare, onEnd and the two-argument onError.
 */
public abstract class AbsNetCallBack<T> implements INetCallback<T> {

    public Type type;
    public int int1;
    public int int2;
    /**
     * int1, int2 and obj are only stored here, for code that reads them from the callback later.
     */
    public Object obj;
    public String requestUrl;

    public AbsNetCallBack(Type type) {
        this.type = type;
    }

    public AbsNetCallBack(Type type, int int1) {
        this.type = type;
        this.int1 = int1;
    }

    public AbsNetCallBack(Type type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    /**
     * Each setter returns this, so values can be chained onto a new callback inside a call.
     */
    public AbsNetCallBack<T> setInt1(int int1) {
        this.int1 = int1;
        return this;
    }

    public AbsNetCallBack<T> setInt2(int int2) {
        this.int2 = int2;
        return this;
    }

    public AbsNetCallBack<T> setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public abstract void onError(Throwable e, String responseBody);

    /**
     * The code is dropped; subclasses get the exception and the error text.
     */
    @Override
    public void onError(Throwable e, String responseBody, int code) {
        // The code is lost at this point, so a subclass that needs it must override this method,
        // as the test recorder does.
        onError(e, responseBody);
    }

    @Override
    public T doInBackground(T t) {
        // Returning the input leaves the delivered data as it was; override this to replace it off
        // the main thread.
        return t;
    }

    @Override
    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }
}
