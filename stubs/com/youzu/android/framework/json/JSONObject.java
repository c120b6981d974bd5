// Stand-in for the host framework's JSON object: com.alibaba:fastjson's.
package com.youzu.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
