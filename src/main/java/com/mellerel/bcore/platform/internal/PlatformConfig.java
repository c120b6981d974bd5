/*
 * Looks up per-SDK settings in the nested map that getMaps supplies: each outer key is returned as
 * the SDK id, and each inner map holds string settings such as "jar_name" and "sdk_type". The
 * three lookups scan the entries and stop at the first inner map whose field equals the argument.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.data.IData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlatformConfig extends IData {
    private PlatformConfig() {
    }

    private static class InstanceImpl {
        private static final PlatformConfig mInstance = new PlatformConfig();
    }

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Returns null for empty input or no match; if several entries share a jar name, whichever the
     * map's iteration reaches first wins.
     */
    public String getSdkIdByName(String jarName) {
        if(TextUtils.isEmpty(jarName)) {
            return null;
        }
        Map<String, Map<String, String>> maps = getMaps();
        Set<Map.Entry<String, Map<String, String>>> entrys = maps.entrySet();
        for(Map.Entry<String, Map<String, String>> entry : entrys) {
            Map<String, String> map = entry.getValue();
            if(jarName.equals(map.get("jar_name"))) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Hands back the matching inner map as held in the getMaps result, not a new map; only empty
     * input or no match yields a fresh empty HashMap, so callers never receive null.
     */
    public Map<String, String> getMapByName(String jarName) {
        Map<String, String> params = new HashMap<String, String>();
        if(TextUtils.isEmpty(jarName)) {
            return params;
        }
        Map<String, Map<String, String>> maps = getMaps();
        Set<Map.Entry<String, Map<String, String>>> entrys = maps.entrySet();
        for(Map.Entry<String, Map<String, String>> entry : entrys) {
            Map<String, String> map = entry.getValue();
            if(jarName.equals(map.get("jar_name"))) {
                return entry.getValue();
            }
        }
        return params;
    }

    public Map<String, String> getMapBySdkType(String sdkType) {
        Map<String, String> params = new HashMap<String, String>();
        if(TextUtils.isEmpty(sdkType)) {
            return params;
        }
        Map<String, Map<String, String>> maps = getMaps();
        Set<Map.Entry<String, Map<String, String>>> entrys = maps.entrySet();
        for(Map.Entry<String, Map<String, String>> entry : entrys) {
            Map<String, String> map = entry.getValue();
            if(sdkType.equals(map.get("sdk_type"))) {
                return entry.getValue();
            }
        }
        return params;
    }
}
