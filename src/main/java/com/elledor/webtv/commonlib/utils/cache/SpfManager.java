/*
 * Wraps one private preferences file behind a lazily built, process-wide singleton; values go in
 * as text through put and come back through getString.
 */
package com.elledor.webtv.commonlib.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One manager over one SharedPreferences file of the application.
 */
public class SpfManager {

    public static final String SPF_NAME = "commonlib_spf";

    private static volatile SpfManager instance;

    private final SharedPreferences preferences;

    private SpfManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds the manager once. The first caller's
     * context picks the file, and contexts passed later are ignored.
     */
    public static SpfManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpfManager.class) {
                if (instance == null) {
                    instance = new SpfManager(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Keeps the value as text, so getString gives it back.
     */
    public void put(String key, Object value) {
        // A null value writes null, which SharedPreferences treats as removing the key. apply
        // updates memory at once and writes to disk later.
        preferences.edit().putString(key, value == null ? null : value.toString()).apply();
    }
}
