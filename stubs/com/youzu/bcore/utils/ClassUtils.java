// Stand-in for the BCore host framework's reflection helper: calls obj.funcName(Map) and gives its result,
// null when obj is null, has no such public method, or the method throws.
package com.youzu.bcore.utils;

import com.youzu.bcore.base.BCoreLog;

import java.util.Map;

public class ClassUtils {
    public static Object invoke(Object obj, String moduleName, String funcName, Map<String, Object> params) {
        if (obj == null) {
            BCoreLog.w(moduleName + ": no function " + funcName);
            return null;
        }
        try {
            return obj.getClass().getMethod(funcName, Map.class).invoke(obj, params);
        } catch (Exception e) {
            BCoreLog.w(moduleName + ": " + funcName + " failed, " + e);
            return null;
        }
    }
}
