/*
 * Every member is a String constant: two agreement page addresses, their two titles, and the agree
 * and reject button labels, all text in Chinese.
 */
package com.mellerel.framework.constant;

/**
 * 协议页面的地址与文案
 **/
public final class S {
    public static final String SERVICES = "http://m.vendor.example/about/services.html?noheader=1";
    public static final String PRIVACY = "http://m.vendor.example/about/privacy.html?noheader=1";
    public static final String AGREE = "同意";
    public static final String NEGETIVE = "拒绝";

    public static final String SERVICES_TITLE = "用户服务协议";
    public static final String PRIVACY_TITLE = "隐私协议";
}
