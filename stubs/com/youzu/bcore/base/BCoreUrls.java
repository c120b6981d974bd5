// Stand-in for the BCore host framework's server address lists. The SDK server's base address is the
// system property bcore.url (a loopback address here); bcore.foreign=true marks an overseas build.
package com.youzu.bcore.base;

public class BCoreUrls {
    private static final BCoreUrls INSTANCE = new BCoreUrls();
    public int mUrlType = 0;

    public static BCoreUrls getInstance() {
        return INSTANCE;
    }

    private String[] urls(String path) {
        return new String[]{getFirstUrl() + path};
    }

    public String getFirstUrl() {
        return System.getProperty("bcore.url", "http://127.0.0.1");
    }

    public boolean isForeign() {
        return Boolean.getBoolean("bcore.foreign");
    }

    public String[] getHttpsUrls() {
        return urls("");
    }

    public String[] getLoginVerifyUrls() {
        return urls("/Api/Login/verify");
    }

    public String[] getOrderIDUrls() {
        return urls("/Api/Pays/Order");
    }

    public String[] getUserAgreementUrls() {
        return urls("/Api/Agreement/urls");
    }
}
