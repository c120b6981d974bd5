// Stand-in for the BCore host framework's call into other modules: className.getInstance().method(params)
// by reflection, null when that module is absent.
package com.youzu.bcore.repair;

import com.youzu.bcore.utils.ClassUtils;

import java.util.Map;

public class RepairOut {
    public static Object invoke(String className, String method, Map<String, Object> params) {
        try {
            Object module = Class.forName(className).getMethod("getInstance").invoke(null);
            return ClassUtils.invoke(module, className, method, params);
        } catch (Exception e) {
            return null;
        }
    }
}
