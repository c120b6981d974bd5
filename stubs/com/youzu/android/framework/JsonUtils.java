// Stand-in for the host framework's JSON helpers, over com.alibaba:fastjson; null for text that is not JSON of that kind.
package com.youzu.android.framework;

import com.alibaba.fastjson.JSON;
import com.youzu.android.framework.json.JSONArray;
import com.youzu.android.framework.json.JSONObject;

public class JsonUtils {
    public static JSONObject parseObject(String text) {
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
            return json == null ? null : new JSONObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            com.alibaba.fastjson.JSONArray json = JSON.parseArray(text);
            return json == null ? null : new JSONArray(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
