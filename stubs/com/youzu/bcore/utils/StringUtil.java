// Stand-in for the BCore host framework's string helper.
package com.youzu.bcore.utils;

public class StringUtil {
    public static String toString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}
