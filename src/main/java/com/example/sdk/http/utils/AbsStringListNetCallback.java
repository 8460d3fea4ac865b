/*
 * Turns a raw string response into a list before success is reported. doInBackground parses the
 * body into items, using the given Type, and then defers to the base step. onSuc then ignores its
 * string and hands the parsed list to onItems.
 */
package com.example.sdk.http.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public abstract class AbsStringListNetCallback<T> extends AbsNetCallBack<String> {

    public List<T> items;

    public abstract void onItems(List<T> list);

    @Override
    public final void onSuc(String s) {
        // items is null if the body was empty or no type was given.
        onItems(items);
    }

    @Override
    public String doInBackground(String s) {
        if (!TextUtils.isEmpty(s)) {
            parseItems(s);
        }
        return super.doInBackground(s);
    }

    /**
     * type must describe the whole list, for example a list of some bean, or Gson cannot build the
     * elements.
     */
    public void parseItems(String responseBody) {
        if (null != type) {
            items = createGson().fromJson(responseBody, type);
        }
    }

    @NonNull
    public Gson createGson() {
        return new Gson();
    }

    public AbsStringListNetCallback(Type type) {
        super(type);
    }

    public AbsStringListNetCallback(Type type, int int1) {
        super(type);
        this.int1 = int1;
    }

    public AbsStringListNetCallback(Type type, int int1, int int2) {
        super(type);
        this.int1 = int1;
        this.int2 = int2;
    }

    public AbsStringListNetCallback(Type type, Object obj) {
        super(type);
        this.obj = obj;
    }

}
