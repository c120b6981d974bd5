/*
 * Constants shared by the platform layer: integer result codes for the init version check, exit
 * and logout flows, event name strings for statistics, SDK type codes, and the key names used when
 * reading login and callback data.
 */
package com.mellerel.bcore.platform.internal;

public class PlatformConst {

    /**** 新SDK SDK初始化接口返回值 ****/
    public static final int CHECK_WITH_NEW_VERSION = 100; //有更新
    /**
     * The integer codes here, 100 to 115, are all distinct across the init, exit and logout
     * groups, so a receiver can tell the case from the number alone.
     */
    public static final int CHECK_WITHOUT_NEW_VERSION = 101; //不需要更新
    public static final int CHECK_WITHOUT_CHECK_VERSION = 102; // 不需要检查升级

    /**** 新版SDK 退出 ****/
    public static final int EXIT_PRESS_EXIT = 103; //点击确认退出
    public static final int EXIT_PRESS_CANCLE = 104; //点击取消退出
    public static final int EXIT_NOT_DIALOG = 105; //不需要弹出 直接退出

    /**** 新SDK 登出 ****/
    public static final int LOGOUT_NOT_LOGIN = 109;
    public static final int LOGOUT_OPEN_LOGIN = 110;

    public static final int LOGOUT_TYPE_NO_IMPLEMENT = 113;
    public static final int LOGOUT_TYPE_NOT_DIALOG = 114;
    public static final int LOGOUT_TYPE_OPEN_DIALOG = 115;

    public static final String STAT_OPEN_GAME = "OpenGame";

    public static final String STAT_INIT_SUCCESS = "InitCallBack";
    public static final String STAT_INIT_ERROR = "Error:Init";
    public static final String STAT_INIT_FAILED = "Error:InitCallBack";

    //登陆\注册
    public static final String STAT_LOGIN = "Login";
    public static final String STAT_LOGIN_VERIFY = "LoginVerify";
    public static final String STAT_LOGIN_SUCCESS = "LoginCallBack";
    /**
     * A failure name is the matching name with an "Error:" prefix, e.g. STAT_LOGIN "Login" gives
     * "Error:Login" and STAT_LOGIN_SUCCESS "LoginCallBack" gives "Error:LoginCallBack".
     */
    public static final String STAT_LOGIN_ERROR = "Error:Login";
    public static final String STAT_LOGIN_FAILED = "Error:LoginCallBack";

    //支付
    public static final String STAT_PAY = "Pay";
    public static final String STAT_PAY_SUCCESS = "PayCallBack";
    public static final String STAT_PAY_ERROR = "Error:Pay";
    public static final String STAT_PAY_FAILED = "Error:PayCallBack";

    //角色\等级\服务器
    public static final String STAT_OPEN_LOGIN_PAGE = "OpenLoginPage";
    public static final String STAT_OPEN_MAIN_PAGE = "OpenMainPage";
    public static final String STAT_ENTER_GAME = "EnterGame";
    public static final String STAT_CREATE_ROLE = "CreateRole";
    public static final String STAT_LEVEL_UP = "LevelUp";

    /**
     * Kept as strings, not ints, so they compare directly with the string settings
     * PlatformConfig.getMapBySdkType matches under "sdk_type".
     */
    public static final String SDK_TYPE_LOGIN_PAY = "0"; //登录+支付
    public static final String SDK_TYPE_ONLY_LOGIN = "1"; // 只登录
    public static final String SDK_TYPE_ONLY_PAY = "2"; // 只支付
    public static final String SDK_TYPE_OTHER_PAY = "3";

    public static final String KEY_USER_ID = "user_id"; // 用户 id
    public static final String KEY_OSDK_USER_ID = "osdk_user_id";
    /**
     * PlatformData.updateLoginData reads this field from the login result as Base64 text holding
     * JSON with the user_id and osdk_user_id fields named above.
     */
    public static final String KEY_OSDK_TICKET = "osdk_ticket"; // ticket
    public static final String BACK_CODE = "code";
    public static final String BACK_MSG = "msg";
    public static final String BACK_DATA = "data";
    public static final String BACK_PARAMS = "parameters";

    /**
     * Unlike the other members this one is not final, so any assignment elsewhere changes the
     * value every later reader sees.
     */
    public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Vsi4EDDX0QtusWTujjy+rPo/YNUy+tT+Q4bzASPoeEj9FzcRn4ksSzgXmGcgLQ5eGAi5eJmRE62Zo2CI8b00FzSJcmJJNZK39uvoJUOSYDsi1F8yfwIIYdLH4MzGTf+Rawb+hlxY68zpXmR0MncapJTjwB3NAknRpowUX0JmmMrg68kZcIubDlDzvOCet7+3lUtr0ZKfVPmPOWUgTh6PmIZZS4y9hSBsh9SjybmnR1KkTmlBl4myWzsW6Y+Fw7UepvqV5t8SsQ+nqSAhOijwWMor9DIeh/XvKPydpygajNLsa8DxU8mRW6SKFTcPLKxF5zyLZcrHxaOvueguwbuQQIDAQAB";
}
