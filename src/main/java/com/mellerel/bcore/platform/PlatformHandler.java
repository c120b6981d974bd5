/*
 * Singleton that reads the module config, creates a login adapter and a pay adapter (one shared
 * instance when both name the same class) and forwards game functions and Activity lifecycle
 * events to them. attachBaseContext has to run first, because it parses the config and fills the
 * adapter fields that every other method reads. Most game functions hand a Runnable to
 * PlatformClass.funcHandler along with the adapter they target. Account, role and UI functions go
 * to the login adapter, pay goes to the pay adapter after an order id comes back from the server,
 * and lifecycle events go to each distinct adapter.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformConfig;
import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.common.other.PlatformClass;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.UserAgreementDialog;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.stat.StatsInternal;
import com.youzu.bcore.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 游戏接口的实现: 按配置创建渠道适配(PlatformTmp子类)并转发调用
 */
public class PlatformHandler {
    /**
     * Receives login, account, role, forum and other UI functions; mPayTmp receives pay. Both may
     * point to the same object.
     */
    private PlatformTmp mLoginTmp;
    private PlatformTmp mPayTmp;
    /**
     * Config keys of the chosen SDKs, looked up by class name in attachBaseContext; mPaySdkId is
     * sent with each order request.
     */
    private String mLoginSdkId = "";
    private String mPaySdkId = "";

    /**
     * Holder class: the JVM creates the instance on first access to getInstance, once and without
     * explicit locking.
     */
    private static class InstanceImpl {
        private final static PlatformHandler mInstance = new PlatformHandler();
    }

    private PlatformHandler() {
    }

    public final static PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Parses the config, picks the login and pay classes and builds their adapters, then passes
     * the context to each distinct adapter exactly once.
     */
    public void attachBaseContext(Context context, String config) {
        BCoreLog.d("attachBaseContext");
        PlatformConfig.getInstance().parse(config);

        // 登录sdk: 登录+支付, 否则只登录; 支付sdk: 登录+支付, 否则只支付
        String loginJar = getSdkMap(PlatformConst.SDK_TYPE_ONLY_LOGIN).get("jar_name");
        String payJar = getSdkMap(PlatformConst.SDK_TYPE_ONLY_PAY).get("jar_name");
        mLoginSdkId = StringUtil.toString(PlatformConfig.getInstance().getSdkIdByName(loginJar));
        mPaySdkId = StringUtil.toString(PlatformConfig.getInstance().getSdkIdByName(payJar));
        mLoginTmp = newTmp(loginJar);
        // Equal class names share one instance, so getTmps returns a single element and lifecycle
        // calls are not delivered twice.
        mPayTmp = TextUtils.equals(loginJar, payJar) ? mLoginTmp : newTmp(payJar);

        for (PlatformTmp tmp : getTmps()) {
            tmp.attachBaseContext(context);
        }
    }

    /**
     * A login+pay entry wins over the requested type; only when none exists is the map for sdkType
     * used. So when such an entry is present, loginJar and payJar are the same name.
     */
    private Map<String, String> getSdkMap(String sdkType) {
        Map<String, String> map = PlatformConfig.getInstance().getMapBySdkType(PlatformConst.SDK_TYPE_LOGIN_PAY);
        return map.isEmpty() ? PlatformConfig.getInstance().getMapBySdkType(sdkType) : map;
    }

    /**
     * Never returns null: an empty name, or any failure to load, instantiate or cast the class, is
     * logged and yields a plain PlatformTmp.
     */
    private PlatformTmp newTmp(String jarName) {
        if (!TextUtils.isEmpty(jarName)) {
            try {
                return (PlatformTmp) Class.forName(jarName).newInstance();
            } catch (Exception e) {
                BCoreLog.w("can not create " + jarName + ": " + e);
            }
        }
        return new PlatformTmp();
    }

    /**
     * One element when the adapter is shared, two (login first) otherwise.
     */
    private PlatformTmp[] getTmps() {
        return mLoginTmp == mPayTmp ? new PlatformTmp[]{mLoginTmp} : new PlatformTmp[]{mLoginTmp, mPayTmp};
    }

    /**
     * A null map gives ""; otherwise the value under key goes through StringUtil.toString.
     */
    private static String getParam(Map<String, Object> params, String key) {
        return params == null ? "" : StringUtil.toString(params.get(key));
    }

    public String getLoginSdkId() {
        return mLoginSdkId;
    }

    /**
     * Returns the first adapter, login before pay, whose class has a public method with this name,
     * inherited ones included; any overload counts, and null means no adapter has it.
     */
    public Object getFuncClass(String funcName) {
        for (PlatformTmp tmp : getTmps()) {
            for (Method m : tmp.getClass().getMethods()) {
                if (m.getName().equals(funcName)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        for (PlatformTmp tmp : getTmps()) {
            tmp.appOnCreate(context);
        }
    }

    public void resetActivity(Activity act) {
        BCoreLog.d("resetActivity");
        for (PlatformTmp tmp : getTmps()) {
            tmp.setActivity(act);
        }
    }

    /**
     * The logo is shown unless close_logo is exactly "1"; null params also leave it shown.
     */
    public void closeLogo(Map<String, String> params) {
        BCoreLog.d("closeLogo");
        boolean close = params != null && "1".equals(params.get("close_logo"));
        PlatformUtils.showLogo(PlatformModule.getInstance().getActivity(), "sdk_logo.png", !close);
    }

    /**
     * PayApi and the user agreement URL request are started before the adapters' init, which runs
     * inside funcHandler on each distinct adapter.
     */
    public void init(final Activity act) {
        BCoreLog.d("init");
        PayApi.get().init();
        PlatformHttp.getUserAgreementUrl(act);
        PlatformClass.funcHandler(mLoginTmp, mPayTmp, new Runnable() {
            @Override
            public void run() {
                for (PlatformTmp tmp : getTmps()) {
                    tmp.init(act);
                }
            }
        });
    }

    /**
     * 登录, 未同意用户协议时先弹出协议框
     */
    public void login(final Map<String, Object> params) {
        // With the "isRead" preference set, login goes straight to loginReal; otherwise only the
        // agreement dialog is shown, on the UI thread, and this call ends without logging in.
        BCoreLog.d("login");
        final Activity act = PlatformModule.getInstance().getActivity();
        if (PreferenceTools.getBoolean(act, "isRead")) {
            loginReal(params);
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UserAgreementDialog(act).show();
            }
        });
    }

    public void loginReal(Map<String, Object> params) {
        BCoreLog.d("loginReal");
        // The login stat is reported before the adapter is asked to log in.
        StatsInternal.getInstance().report(PlatformConst.STAT_LOGIN, "调用登录接口", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.login();
            }
        });
    }

    public void logout(Map<String, Object> params) {
        BCoreLog.d("logout");
        // Adapters without a logout of their own get an immediate success result (code 1,
        // LOGOUT_OPEN_LOGIN), and their logout is never called.
        if (PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT == mLoginTmp.getLogoutType()) {
            PlatformCallback.getInstance().logoutResult("logout success", 1, PlatformConst.LOGOUT_OPEN_LOGIN);
            return;
        }
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.logout();
            }
        });
    }

    public void exit(Map<String, Object> params) {
        // Only the login adapter handles exit; exitGame below notifies every adapter.
        BCoreLog.d("exit");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.exit();
            }
        });
    }

    public void exitGame() {
        BCoreLog.d("exitGame");
        for (PlatformTmp tmp : getTmps()) {
            tmp.onExitGame();
        }
    }

    /**
     * 支付: 先向服务器获取订单号, 再调用渠道支付
     */
    public void pay(Map<String, Object> params) {
        BCoreLog.d("pay");
        // Pay data is stored before the stat report and before game data is read, so both see this
        // order's values.
        PlatformData.getInstance().updatePayData(params);
        StatsInternal.getInstance().report(PlatformConst.STAT_PAY, "调用支付接口", String.valueOf(params), PlatformData.getInstance().getStatsData());
        GameParams data = PlatformData.getInstance().getGameData();
        // An amount that does not parse is logged and stays 0; "6" becomes 6.0f.
        float amount = 0;
        try {
            amount = Float.parseFloat(getParam(params, "amount"));
        } catch (NumberFormatException e) {
            BCoreLog.w("amount error: " + getParam(params, "amount"));
        }
        String channel = getParam(params, "channel_id");
        // An empty or missing channel_id becomes 0.
        final int channelId = TextUtils.isEmpty(channel) ? 0 : Integer.parseInt(channel);
        // Final copy for the anonymous classes, since amount is reassigned inside the try block.
        final float payAmount = amount;
        final String productId = getParam(params, "product_id");
        final String productName = getParam(params, "product_name");
        final String desc = getParam(params, "desc");
        final String rate = getParam(params, "rate");
        final String unit = getParam(params, "unit");
        final String extra = getParam(params, "extra");
        Activity act = PlatformModule.getInstance().getActivity();
        String deviceId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Seconds since the epoch: 12345 ms gives "12".
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        // The order request carries the pay SDK id with the account, server and role from game
        // data. Only returnCode 1 reports the order id and then calls the pay adapter; any other
        // code is passed to payResult with the server text, and the adapter is not called.
        PlatformHttp.getOrderId(amount, data.getAccountId(), mPaySdkId, data.getServerId(), channelId, deviceId,
                productId, productName, data.getRoleId(), time, extra, new IOrderCallback() {
                    @Override
                    public void onFinish(int returnCode, String result, final String orderId) {
                        if (1 != returnCode) {
                            PlatformCallback.getInstance().payResult(result, returnCode);
                            return;
                        }
                        PlatformCallback.getInstance().orderIdResult(orderId);
                        PlatformClass.funcHandler(mPayTmp, null, new Runnable() {
                            @Override
                            public void run() {
                                mPayTmp.pay(payAmount, productId, productName, desc, rate, unit, orderId, extra, channelId);
                            }
                        });
                    }
                });
    }

    public void consume(Map<String, Object> params) {
        BCoreLog.d("consume");
        // The "orders" value is passed on as one string.
        PayApi.get().consume(getParam(params, "orders"));
    }

    public void orderFinishCheck(Map<String, Object> params) {
        BCoreLog.d("orderFinishCheck");
        // Both checks send the stored account id with the given parameter.
        PlatformHttp.orderFinishCheck(getParam(params, "order_id"), PlatformData.getInstance().getGameData().getAccountId());
    }

    public void orderListCheck(Map<String, Object> params) {
        BCoreLog.d("orderListCheck");
        PlatformHttp.orderListCheck(getParam(params, "osdk_conf_id"), PlatformData.getInstance().getGameData().getAccountId());
    }

    /**
     * Role data is updated first so the stats data sent in the same report already holds the new
     * role.
     */
    private void reportRole(Map<String, Object> params, String eventId, String desc) {
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report(eventId, desc, String.valueOf(params), PlatformData.getInstance().getStatsData());
    }

    public void enterGame(Map<String, Object> params) {
        BCoreLog.d("enterGame");
        // Order: stats report, then the adapter hook, then PayApi.
        reportRole(params, PlatformConst.STAT_ENTER_GAME, "进入游戏");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onEnterGame();
            }
        });
        PayApi.get().enterGame();
    }

    public void createRole(Map<String, Object> params) {
        BCoreLog.d("createRole");
        reportRole(params, PlatformConst.STAT_CREATE_ROLE, "创建角色");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onCreateRole();
            }
        });
    }

    public void levelUp(Map<String, Object> params) {
        BCoreLog.d("levelUp");
        reportRole(params, PlatformConst.STAT_LEVEL_UP, "角色升级");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onLevelUp();
            }
        });
    }

    /**
     * The has* and isGuest queries answer synchronously from the login adapter, without
     * funcHandler.
     */
    public boolean hasForum(Map<String, Object> params) {
        BCoreLog.d("hasForum");
        return mLoginTmp.hasForum();
    }

    public void openForum(Map<String, Object> params) {
        BCoreLog.d("openForum");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openForum();
            }
        });
    }

    public boolean hasUserCenter(Map<String, Object> params) {
        BCoreLog.d("hasUserCenter");
        return mLoginTmp.hasUserCenter();
    }

    public void openUserCenter(Map<String, Object> params) {
        BCoreLog.d("openUserCenter");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openUserCenter();
            }
        });
    }

    public boolean hasCustomerService(Map<String, Object> params) {
        BCoreLog.d("hasCustomerService");
        return mLoginTmp.hasCustomerService();
    }

    public void openCustomerService(Map<String, Object> params) {
        BCoreLog.d("openCustomerService");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openCustomerService();
            }
        });
    }

    public boolean hasFloatWindow(Map<String, Object> params) {
        BCoreLog.d("hasFloatWindow");
        return mLoginTmp.hasFloatWindow();
    }

    public void openFloatWindow(Map<String, Object> params) {
        BCoreLog.d("openFloatWindow");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openFloatWindow();
            }
        });
    }

    public void closeFloatWindow(Map<String, Object> params) {
        BCoreLog.d("closeFloatWindow");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.closeFloatWindow();
            }
        });
    }

    public void openLoginPage(Map<String, Object> params) {
        BCoreLog.d("openLoginPage");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openLoginPage();
            }
        });
    }

    public void openMainPage(Map<String, Object> params) {
        BCoreLog.d("openMainPage");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.openMainPage();
            }
        });
    }

    public Boolean isGuest(Map<String, Object> params) {
        BCoreLog.d("isGuest");
        return mLoginTmp.isGuest();
    }

    public void upGradeGuest(Map<String, Object> params) {
        BCoreLog.d("upGradeGuest");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.upGradeGuest();
            }
        });
    }

    public void otherFunction(Map<String, Object> params) {
        BCoreLog.d("otherFunction");
        // The function name and its parameter string travel in params under "otherFuncName" and
        // BACK_PARAMS.
        final String funcName = getParam(params, "otherFuncName");
        final String parameters = getParam(params, PlatformConst.BACK_PARAMS);
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.otherFunction(funcName, parameters);
            }
        });
    }

    /**
     * Each lifecycle forwarder below calls every distinct adapter once, login adapter first.
     */
    public void onStart() {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onStart();
        }
    }

    public void onResume() {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onResume();
        }
    }

    public void onPause() {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onPause();
        }
    }

    public void onStop() {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onStop();
        }
    }

    public void onRestart() {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PlatformTmp tmp : getTmps()) {
            tmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        // PayApi is shut down before the adapters get onDestroy.
        PayApi.get().exit();
        for (PlatformTmp tmp : getTmps()) {
            tmp.onDestroy();
        }
    }
}
