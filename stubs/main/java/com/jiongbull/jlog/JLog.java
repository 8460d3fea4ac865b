/*
 * Writes error messages to android.util.Log under the fixed tag JLog.
 */
package com.jiongbull.jlog;

import android.util.Log;

/**
 * Stand-in for the JLog logging library, which no registry serves: only the call this project
 * makes, written to android.util.Log.
 */
public class JLog {

    public static final String TAG = "JLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
