/*
 * Deprecated entry points for channel results, kept beside PlatformCallback. Init and
 * version-check results both reach the module under the name init, with init sending only
 * failures; logout and both callExtraResult overloads delegate to PlatformCallback. Results of
 * generic functions are wrapped with the function name and raw parameters and sent under
 * otherFunction. The private helpers mirror PlatformCallback's: code/msg JSON to PlatformModule,
 * and stats events built from PlatformData.
 */
package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.stat.StatsInternal;

import java.util.Map;

@Deprecated
public class PlatformCallbackHandler {

    private static class InstanceImpl {
        private final static PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
    }

    private PlatformCallbackHandler() {
    }

    public final static PlatformCallbackHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 初始化结果回调, 仅失败时回调
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     */
    public boolean callPlatformInitResult(String result, int ret) {
        BCoreLog.d("callPlatformInitResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // On success only the stats event is sent and no init callback leaves from here;
        // callCheckVersionResult also reports to the module under the name init.
        if (ret == 1) {
            BCoreLog.d("init success");
            setStatsParams("InitCallBack", "初始化回调成功", ret, result);
        } else {
            BCoreLog.d("init failed");
            setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
            moduleCallback("init", ret, result);
        }
        return true;
    }

    /**
     * 版本校验结果回调
     *
     * @param result 返回信息
     * @param ret    返回值
     * @param type   100表示已是新版本, 不回调
     */
    public boolean callCheckVersionResult(String result, int ret, int type) {
        BCoreLog.d("callCheckVersionResult");
        BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);

        // Any type other than 100 sends ret and result as the init callback; with 100 nothing is
        // sent and only a warning is logged.
        if (100 != type) {
            BCoreLog.d("checkVersion callback");
            moduleCallback("init", ret, result);
        } else {
            BCoreLog.w("checkVersion is new version, can not callback!");
        }
        return true;
    }

    /**
     * 注销回调, 以类型110转给PlatformCallback.logoutResult
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     */
    public boolean callLogoutResult(String result, int ret) {
        BCoreLog.d("callLogoutResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Passes PlatformConst.LOGOUT_OPEN_LOGIN as type; logoutResult still clears data on
        // success and forwards the result, and re-logs in only for LOGOUT_NOT_LOGIN with success.
        return PlatformCallback.getInstance().logoutResult(result, ret, PlatformConst.LOGOUT_OPEN_LOGIN);
    }

    /**
     * 其他接口回调
     *
     * @param result 返回信息
     * @param ret    返回值 1表示成功, 其他表示失败
     */
    public boolean callOtherFunctionResult(String functionName, String result, int ret) {
        BCoreLog.d("callOtherFunctionResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + functionName + ", result=" + result);

        // Name and raw result go into data whether or not the call succeeded; on failure result is
        // also the msg. Example: name "share", ret 1, result "ok" give data {otherFuncName:
        // "share", parameters: "ok"} and msg "other function success".
        JSONObject params = new JSONObject();
        params.put("otherFuncName", functionName);
        params.put("parameters", result);

        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("data", params);
        if (1 == ret) {
            json.put("msg", "other function success");
        } else {
            json.put("msg", result);
        }
        PlatformModule.getInstance().moduleCallback("otherFunction", json.toJSONString());
        return true;
    }

    /**
     * Both overloads forward to PlatformCallback.extraResult unchanged, adding only a log line.
     */
    public boolean callExtraResult(String funcName, int code, String msg) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, code, msg);
    }

    public boolean callExtraResult(String funcName, int code, String msg, Object data) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, code, msg, data);
    }

    /**
     * ret becomes code and result becomes msg, sent as one JSON string.
     */
    private void moduleCallback(String funcName, int ret, String result) {
        BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
    }

    /**
     * stack is the readable "ret=..., msg=..." line; the extra fields come from PlatformData's
     * stats map.
     */
    private void setStatsParams(String eventId, String desc, int ret, String msg) {
        String stack = "ret=" + ret + ", msg=" + msg;
        Map<String, String> statsParams = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(eventId, desc, stack, statsParams);
    }
}
