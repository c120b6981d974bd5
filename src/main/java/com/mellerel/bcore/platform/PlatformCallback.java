/*
 * Receives result callbacks from the channel layer and turns each into a JSON string with code,
 * msg and sometimes data. That string goes to PlatformModule.moduleCallback under a function name
 * such as init, login, logout, pay or exit, or any name the caller picks. Success or failure of
 * init, login and pay is also reported to StatsInternal through setStatsParams, using the stats
 * map held by PlatformData. Some results drive further steps: a successful login stores login data
 * in PlatformData and may open the float window, a successful logout clears PlatformData and may
 * close it, and an order id starts PayApi's pay. Every result method returns true whatever
 * happens.
 */
package com.mellerel.bcore.platform;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONArray;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.stat.StatsInternal;
import com.youzu.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {

    /**
     * Holder class: the JVM creates the single instance lazily and thread-safely the first time
     * getInstance touches it.
     */
    private static class InstanceImpl {
        private final static PlatformCallback mInstance = new PlatformCallback();
    }

    private PlatformCallback() {
    }

    public final static PlatformCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 初始化回调
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     */
    public boolean initResult(String result, int ret) {
        BCoreLog.d("initResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Only ret 1 counts as success and picks the stats event; the module callback below fires
        // in both cases with the raw ret as code and result as msg.
        if (ret == 1) {
            BCoreLog.d("init success");
            setStatsParams("InitCallBack", "初始化回调成功", ret, result);
        } else {
            BCoreLog.d("init failed");
            setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
        }
        moduleCallback("init", ret, result);
        return true;
    }

    /**
     * 登录回调
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     */
    public boolean loginResult(String result, int ret) {
        BCoreLog.d("loginResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        if (1 == ret) {
            // Login data is stored in PlatformData before the result is passed on, and the stats
            // report reads PlatformData's stats map right after that update.
            PlatformData.getInstance().updateLoginData(result);
            setStatsParams("LoginCallBack", "登录回调成功", ret, result);
            // The float window is checked and opened with a null argument, and only after a
            // successful login.
            if (PlatformHandler.getInstance().hasFloatWindow(null)) {
                PlatformHandler.getInstance().openFloatWindow(null);
            }
        } else {
            setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
        }

        JSONObject json = new JSONObject();
        json.put("code", ret);
        // On success result is parsed as a JSON object and nested as data, so it must be JSON text
        // then; on failure the raw result becomes msg. Example: ret 1 with result {"uid":"a"}
        // gives code 1, data {"uid":"a"}, msg "login success".
        if (1 == ret) {
            json.put("data", JsonUtils.parseObject(result));
            json.put("msg", "login success");
        } else {
            json.put("msg", result);
        }
        PlatformModule.getInstance().moduleCallback("login", json.toJSONString());

        return true;
    }

    /**
     * 注销回调
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     * @param type   注销类型 109且成功时(非海外)重新登录
     */
    public boolean logoutResult(String result, int ret, int type) {
        BCoreLog.d("logoutResult");
        BCoreLog.v("ret=" + ret + ", type" + type + ", result=" + result);

        // Only a successful logout clears PlatformData and closes the float window; the module
        // callback still fires on failure.
        if (1 == ret) {
            PlatformData.getInstance().clear();
            if (PlatformHandler.getInstance().hasFloatWindow(null)) {
                PlatformHandler.getInstance().closeFloatWindow(null);
            }
        }
        moduleCallback("logout", ret, result);

        // With foreign URLs the method stops after the callback, so the automatic re-login below
        // never runs there.
        if (BCoreUrls.getInstance().isForeign()) {
            return true;
        }

        // Re-login starts only when type is PlatformConst.LOGOUT_NOT_LOGIN and the logout
        // succeeded; any other type just ends after the callback.
        if (PlatformConst.LOGOUT_NOT_LOGIN == type && 1 == ret) {
            PlatformHandler.getInstance().login(null);
        }
        return true;
    }

    /**
     * 生成订单号回调
     *
     * @param orderId 订单号
     */
    public boolean orderIdResult(String orderId) {
        BCoreLog.d("orderIdResult");
        BCoreLog.v("orderId=" + orderId);

        // There is no failure path: code is always 1 and the order id is sent as a plain string
        // under data.
        JSONObject json = new JSONObject();
        json.put("code", 1);
        json.put("msg", "get orderId success");
        json.put("data", orderId);
        PlatformModule.getInstance().moduleCallback("payOrderId", json.toJSONString());

        // Payment starts only after the order id has been handed to the module; PayApi.get().pay()
        // takes no arguments, so orderId is not passed to it from here.
        PayApi.get().pay();
        return true;
    }


    /**
     * 订单补单回调
     */
    public boolean orderFinishCheckResult(String result, int ret) {
        BCoreLog.d("orderCheckResult");
        BCoreLog.v("orderCheckResult ret=" + ret);
        // ret and result pass straight through as code and msg; no stats event is reported, and
        // the verbose log shows only ret.
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback("orderFinishCheck", json.toJSONString());
        return true;
    }

    /**
     * Same shape as orderFinishCheckResult but adds orderIds as data, kept as a string rather than
     * parsed JSON, under the name orderListCheck.
     */
    public boolean orderListCheckResult(String result, int ret , String orderIds) {
        BCoreLog.d("orderListCheckResult");
        BCoreLog.v("orderListCheckResult ret=" + ret);
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        json.put("data", orderIds);
        PlatformModule.getInstance().moduleCallback("orderListCheck", json.toJSONString());
        return true;
    }


    /**
     * 支付回调
     */
    public boolean payResult(String result, int ret) {
        BCoreLog.d("payResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Pay results are reported to stats and forwarded unchanged; unlike orderIdResult this
        // does not call PayApi.
        if (1 == ret) {
            setStatsParams("PayCallBack", "支付回调成功", ret, result);
        } else {
            setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
        }
        moduleCallback("pay", ret, result);
        return true;
    }

    /**
     * 退出回调
     *
     * @param result 返回信息
     * @param ret    返回值
     */
    public boolean exitResult(String result, int ret) {
        BCoreLog.d("exitResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Foreign builds map exit constants to module codes: EXIT_PRESS_EXIT becomes 1,
        // EXIT_PRESS_CANCLE becomes -141, anything else passes through; exitGame is never called
        // on this path.
        if (BCoreUrls.getInstance().isForeign()) {
            if (PlatformConst.EXIT_PRESS_EXIT == ret) {
                moduleCallback("exit", 1, result);
            } else if (PlatformConst.EXIT_PRESS_CANCLE == ret) {
                moduleCallback("exit", -141, result);
            } else {
                moduleCallback("exit", ret, result);
            }
            return true;
        }

        // 105时弹出自己的退出确认框
        if (PlatformConst.EXIT_NOT_DIALOG != ret) {
            // Only EXIT_PRESS_EXIT exits the game and reports 1; every other ret is reported as
            // -141 with the original ret prefixed to msg, e.g. ret 3 and result "x" give msg "3,
            // x".
            if (PlatformConst.EXIT_PRESS_EXIT == ret) {
                PlatformHandler.getInstance().exitGame();
                moduleCallback("exit", 1, result);
            } else {
                moduleCallback("exit", -141, ret + ", " + result);
            }
            return true;
        }

        // The SDK shows its own confirm dialog on the module's current activity; confirming exits
        // and reports 1, cancelling reports -142, which sets it apart from the channel's -141.
        ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出", "确定要退出游戏吗？", new ButtonDialog.onDefineListener() {
                    @Override
                    public void onClick() {
                        PlatformHandler.getInstance().exitGame();
                        moduleCallback("exit", 1, "exit success");
                    }
                }, new ButtonDialog.onCancelListener() {
                    @Override
                    public void onClick() {
                        moduleCallback("exit", -142, "exit cancel");
                    }
                }
        );
        return true;
    }

    /**
     * 游客升级回调
     *
     * @param result 返回信息
     * @param ret    返回值
     */
    public boolean upGradeGuestResult(String result, int ret) {
        BCoreLog.d("upGradeGuestResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Reported under the name guestUpgrade, not the method's own name, with no stats event.
        moduleCallback("guestUpgrade", ret, result);
        return true;
    }

    /**
     * Generic path where the caller chooses the callback name, so any funcName the listener
     * understands can be reported with just code and msg.
     */
    public boolean extraResult(String funcName, int code, String msg) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + code + ", funcName=" + funcName + ", msg=" + msg);

        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
        return true;
    }

    public boolean extraResult(String funcName, int code, String msg, Object data) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + code + ", funcName=" + funcName + ", msg=" + msg + ", data=" + data);


        // Null data falls back to the three-argument form, so no data key is written at all.
        if (data == null) {
            return extraResult(funcName, code, msg);
        }

        // When convert returns null, TextUtils.isEmpty is true and the callback still fires, only
        // without data.
        String str = convert(code, msg, data);
        if (TextUtils.isEmpty(str)) {
            extraResult(funcName, code, msg);
        } else {
            PlatformModule.getInstance().moduleCallback(funcName, str);
        }
        return true;
    }

    /**
     * Framework JSONObject or JSONArray data is nested with the framework JSONObject so it stays
     * structured; any other type goes through org.json, where a JSONException from put makes this
     * return null and the caller drops data. Example: data "abc" becomes a string value under
     * data.
     */
    private String convert(int code, String msg, Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            if (data != null) {
                json.put("data", data);
            }
            return json.toJSONString();
        } else {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("code", code);
                json.put("msg", msg);
                if (data != null) {
                    json.put("data", data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return json.toString();
        }
    }

    /**
     * ret becomes code and result becomes msg, so result is sent as a string even when it holds
     * JSON text.
     */
    private void moduleCallback(String funcName, int ret, String result) {
        BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
    }

    /**
     * stack is a readable line such as "ret=0, msg=timeout" for ret 0 and msg "timeout"; the other
     * fields come from PlatformData's stats map at call time.
     */
    private void setStatsParams(String eventId, String desc, int ret, String msg) {
        String stack = "ret=" + ret + ", msg=" + msg;
        Map<String, String> statsParams = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(eventId, desc, stack, statsParams);
    }
}
