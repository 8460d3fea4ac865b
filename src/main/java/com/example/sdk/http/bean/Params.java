/*
 * Wraps a form parameter map, created empty or from a given map, with put and putAll returning
 * this for chaining; RetrofitNetServer.requestWithParams sends getValues() as the form fields.
 */
package com.example.sdk.http.bean;

import android.util.ArrayMap;

import java.util.Map;

public class Params{
    public ArrayMap<String,Object> values;

    public Params() {
        values = new ArrayMap<>();
    }

    public ArrayMap<String, Object> getValues() {
        return values;
    }

    public Params put(String key, Object o){
        values.put(key,o);
        return this;
    }

    /**
     * A null map is swapped for an empty one, so put and putAll never meet a null field.
     */
    public Params(ArrayMap<String, Object> values) {
        this.values = values;
        if (this.values==null){
            this.values = new ArrayMap<String,Object>();
        }
    }

    public Params putAll(ArrayMap<String,Object> values){
        this.values.putAll(values);
        return this;
    }

    public Params putAll(Map<String,Object> values){
        this.values.putAll(values);
        return this;
    }
}
