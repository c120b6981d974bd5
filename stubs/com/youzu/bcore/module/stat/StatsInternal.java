// Stand-in for the BCore host framework's stats module: each event goes to android.util.Log, tag "BCoreStats".
package com.youzu.bcore.module.stat;

import android.util.Log;

import java.util.Map;

public class StatsInternal {
    private static final StatsInternal INSTANCE = new StatsInternal();

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, String desc, String stack, Map<String, String> params) {
        Log.i("BCoreStats", eventId + " " + desc + " [" + stack + "] " + params);
    }
}
