/*
 * Null-tolerant wrappers over org.json's opt methods: callers may pass a null object and get the
 * default instead of an exception.
 */
package com.lz.localgamexxgsdq.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读 JSON 字段，从不抛异常。
 */
public class JsonUtil {

    /**
     * 缺少或不是数字时返回 def
     */
    public static int getIntInJson(JSONObject jsonObject, String key, int def) {
        if (jsonObject == null) {
            return def;
        }
        return jsonObject.optInt(key, def);
    }

    /**
     * 缺少或不是数组时返回 null
     */
    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONArray(key);
    }
}
