package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase crash reporting, a cloud service that can't be had here. It writes what
 * the app reports to the device log instead of sending it anywhere.
 */
public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Reported", throwable);
    }
}
