// Stand-in for the host framework's log helper.
package com.youzu.android.framework.util;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("BCore", msg);
    }
}
