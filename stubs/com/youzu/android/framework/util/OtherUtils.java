// Stand-in for the host framework's user agent helper: the system's http.agent.
package com.youzu.android.framework.util;

import android.content.Context;

public class OtherUtils {
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent", "Linux");
    }
}
