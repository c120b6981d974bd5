// Stand-in for the BCore host framework's app info: channel id from the system property channel_id, device data from android.os.Build.
package com.youzu.bcore.utils;

import android.content.Context;
import android.os.Build;

import com.youzu.android.framework.json.JSONObject;

public class AppUtils {
    public static String getChannelId() {
        return System.getProperty("channel_id", "0");
    }

    public static String getChannelId(Context context) {
        return getChannelId();
    }

    public static String getDeviceData() {
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("os_version", Build.VERSION.RELEASE);
        return json.toJSONString();
    }
}
