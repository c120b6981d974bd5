// Stand-in for the BCore host framework's game config: each key is read from the Java system property of that name.
package com.youzu.bcore.module.config;

public class ConfigHandler {
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    public String getConfigInfo(String key, String defValue) {
        return System.getProperty(key, defValue);
    }
}
