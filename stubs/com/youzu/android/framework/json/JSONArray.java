// Stand-in for the host framework's JSON array: com.alibaba:fastjson's.
package com.youzu.android.framework.json;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {
    public JSONArray(List<Object> list) {
        super(list);
    }
}
