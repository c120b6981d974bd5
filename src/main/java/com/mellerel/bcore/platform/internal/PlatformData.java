/*
 * Holds the current game and account data in one process-wide GameParams and turns it into a flat
 * map of statistics fields. updateRoleData stores role and server fields from a map, updatePayData
 * stores any keys as extra data, and updateLoginData takes a JSON login result whose Base64 ticket
 * carries the user ids. getStatsData then combines these with config values and values fetched
 * from another module. clear swaps in a new GameParams, so a reference returned earlier by
 * getGameData keeps pointing at the old data.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.config.ConfigHandler;
import com.youzu.bcore.repair.RepairOut;
import com.youzu.bcore.utils.AppUtils;
import com.youzu.bcore.utils.EncryptUtils;
import com.youzu.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformData {
    /**
     * The holder class is initialised only when getInstance first touches it, so the JVM creates
     * the instance lazily and exactly once.
     */
    private static class InstanceImpl {
        private static final PlatformData mInstance = new PlatformData();
    }

    private PlatformData() {

    }
    public static final PlatformData getInstance() {
        return InstanceImpl.mInstance;
    }

    private GameParams mGameParams = new GameParams();

    /**
     * 获取游戏数据
     */
    public GameParams getGameData() {
        return mGameParams;
    }

    /** 更新角色数据 */
    public void updateRoleData(Map<String, Object> params) {
        if (null == params) {
            BCoreLog.d("data params is null, update failed");
            return ;
        }
        // Five known keys go to dedicated setters; any other key, such as "vip" or "vip_grade",
        // goes to setData, where getStatsData later reads it.
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            String key = entry.getKey();
            if ("role_id".equals(key)) {
                mGameParams.setRoleId(StringUtil.toString(entry.getValue()));
            } else if ("role_name".equals(key)) {
                mGameParams.setRoleName(StringUtil.toString(entry.getValue()));
            } else if ("level".equals(key)) {
                mGameParams.setRoleLevel(StringUtil.toString(entry.getValue()));
            } else if ("server_id".equals(key)) {
                mGameParams.setServerId(StringUtil.toString(entry.getValue()));
            } else if ("server_name".equals(key)) {
                mGameParams.setServerName(StringUtil.toString(entry.getValue()));
            } else {
                mGameParams.setData(key, StringUtil.toString(entry.getValue()));
            }
        }
    }

    public void updatePayData(Map<String, Object> params) {
        // params must not be null, since entrySet is called on it directly; every key goes to
        // setData, so a "role_id" passed here does not change getRoleId.
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            mGameParams.setData(entry.getKey(), StringUtil.toString(entry.getValue()));
        }
    }

    public void updateLoginData(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        if (null == json) {
            return ;
        }
        // The login data is stored before the ticket is decoded, so a missing or unparsable ticket
        // still updates it but leaves the account ids unchanged.
        mGameParams.setLoginData(json.getString(PlatformConst.BACK_DATA));
        JSONObject userInfo = JsonUtils.parseObject(EncryptUtils.deBase64fromString(json.getString(PlatformConst.KEY_OSDK_TICKET)));
        if (null == userInfo) {
            return ;
        }
        mGameParams.setAccountId(userInfo.getString("user_id"));
        mGameParams.setOsdkUserId(userInfo.getString("osdk_user_id"));
    }

    public void clear() {
        mGameParams = new GameParams();
    }

    public Map<String, String> getStatsData() {
        Map<String, String> map = new HashMap<String, String>();
        // Null fields become "", so these keys are always present in the result.
        map.put("server_id", mGameParams.getServerId() == null ? "" : mGameParams.getServerId());
        map.put("account", mGameParams.getAccountId() == null ? "" : mGameParams.getAccountId());
        map.put("role_id", mGameParams.getRoleId() == null ? "" : mGameParams.getRoleId());
        map.put("role_name", mGameParams.getRoleName() == null ? "" : mGameParams.getRoleName());
        map.put("role_level", mGameParams.getRoleLevel() == null ? "" : mGameParams.getRoleLevel());
        map.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        map.put("channel_id", AppUtils.getChannelId());
        map.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        map.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", "opid");
        Object opid = RepairOut.invoke("com.youzu.bcore.module.youzu.YouzuModule", "getValue", params);
        map.put("op_id", opid == null ? "0" : opid.toString());
        // The same params map is reused: overwriting "key" switches the second call from "opid" to
        // "opgameid", and a null result from either call becomes "0".
        params.put("key", "opgameid");
        Object opgameid = RepairOut.invoke("com.youzu.bcore.module.youzu.YouzuModule", "getValue", params);
        map.put("op_game_id", opgameid == null ? "0" : opgameid.toString());
        String vipGrade = mGameParams.getData("vip_grade", "");
        // Falls back to the "vip" entry when "vip_grade" is empty, e.g. role data holding only
        // "vip" still fills vip_grade; with neither entry the value stays "".
        if (TextUtils.isEmpty(vipGrade)) {
            vipGrade = mGameParams.getData("vip", "");
        }
        map.put("vip_grade", vipGrade);
        map.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        map.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));

        BCoreLog.v("getStatsData: " + map);
        return map;
    }
}
