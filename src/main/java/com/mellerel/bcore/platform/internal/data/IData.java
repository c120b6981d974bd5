/*
 * Holds the module config as a map from sdk id to that SDK's string settings. parse builds the new
 * map completely and then swaps it in, so an earlier map is replaced even when the new config
 * yields nothing.
 */
package com.mellerel.bcore.platform.internal.data;

import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块配置数据: sdk id -> 该sdk的配置
 */
public class IData {
    private Map<String, Map<String, String>> mMaps = new HashMap<String, Map<String, String>>();

    /**
     * 解析模块配置 {"sdk id": {"jar_name": "...", "sdk_type": "0", ...}}
     */
    public void parse(String config) {
        Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
        JSONObject json = JsonUtils.parseObject(config);
        if (null == json) {
            BCoreLog.w("config is empty");
        } else {
            // {"1001": {"jar_name": "a", "sdk_type": 0}} becomes 1001 → {jar_name=a, sdk_type=0},
            // with each value passed through StringUtil.toString.
            for (String sdkId : json.keySet()) {
                Map<String, String> map = new HashMap<String, String>();
                Map<String, Object> item = json.getJSONObject(sdkId);
                for (Map.Entry<String, Object> entry : item.entrySet()) {
                    map.put(entry.getKey(), StringUtil.toString(entry.getValue()));
                }
                maps.put(sdkId, map);
            }
        }
        mMaps = maps;
    }

    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }
}
