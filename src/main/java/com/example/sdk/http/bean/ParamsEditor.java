/*
 * Gathers request parameters into a map while appending their values to a StringBuffer. Both are
 * created by the first add call and dropped by clear(), so the next add starts both afresh. Every
 * method is synchronized on the instance, so concurrent calls on one editor do not interleave.
 */
package com.example.sdk.http.bean;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;

public class ParamsEditor {
    public ArrayMap<String, Object> params;
    public StringBuffer buffer;

    public synchronized ParamsEditor add(String k, Object v) {
        if (params == null) {
            params = new ArrayMap<>();
            buffer = new StringBuffer();
        }
        params.put(k, v);
        buffer.append(v);
        return this;
    }

    public synchronized ParamsEditor addValues(String k, String... values) {
        if (params == null) {
            params = new ArrayMap<>();
            buffer = new StringBuffer();
        }
        if (values != null && values.length > 0) {
            // Replaces the buffer rather than appending, discarding text from earlier calls:
            // values "a","b","c" store "a,b,c" under k and leave the buffer holding exactly that.
            // A null or empty values array changes nothing.
            buffer=new StringBuffer(values[0]);
            for (int i = 1; i < values.length; i++) {
                buffer.append("," + values[i]);
            }
            params.put(k, buffer.toString());
        }
        return this;
    }

    public synchronized ParamsEditor addJsonArray(String k, JsonArray jsonArray, String subKeyName) {
        if (params == null) {
            params = new ArrayMap<>();
            buffer = new StringBuffer();
        }
        if (jsonArray != null && jsonArray.size() > 0) {
            // The map gets the array's JSON text. Without subKeyName the buffer gets each
            // element's getAsString; with it, each element's subKeyName member via
            // JsonElement.toString, so string members keep their quotes and a missing member adds
            // null.
            params.put(k, jsonArray.toString());
            if (!TextUtils.isEmpty(subKeyName)) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    buffer.append(jsonArray.get(i).getAsJsonObject().get(subKeyName));
                }
            } else {
                for (int i = 0; i < jsonArray.size(); i++) {
                    buffer.append(jsonArray.get(i).getAsString());
                }
            }
        }
        return this;
    }

    public synchronized void clear() {
        params = null;
        buffer = null;
    }
}
