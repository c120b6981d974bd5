// Stand-in for the BCore host framework's log (com.youzu.bcore.base.BCoreLog): writes to android.util.Log, tag "BCore".
package com.youzu.bcore.base;

import android.util.Log;

public class BCoreLog {
    private static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
