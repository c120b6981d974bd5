// Stand-in for the BCore host framework's Base64 text helpers ("" for what does not decode).
package com.youzu.bcore.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {
    public static String toBase64fromString(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String deBase64fromString(String str) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
