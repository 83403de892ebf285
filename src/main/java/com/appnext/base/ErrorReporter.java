package com.appnext.base;

import android.util.Log;

/**
 * logs errors that the library catches
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        Log.e(TAG, "caught: " + throwable, throwable);
    }
}
