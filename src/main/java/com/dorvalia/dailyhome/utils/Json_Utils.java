/*
 * Reads fields from a JSON object response, parsing the text again on each call. Malformed text or
 * a missing ret throws JSONException.
 */
package com.dorvalia.dailyhome.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回：{"ret":200,"data":...,"msg":""}
 */
public class Json_Utils {

    public static int getRet(String json) throws JSONException {
        return new JSONObject(json).getInt("ret");
    }

    public static boolean getSuccess(String json) throws JSONException {
        return getRet(json) == 200;
    }

    /**
     * data的原文；为null时返回"null"
     */
    public static String getData(String json) throws JSONException {
        return getJsonString(json, "data");
    }

    public static String getMsg(String json) throws JSONException {
        return getJsonString(json, "msg");
    }

    public static String getJsonString(String json, String key) throws JSONException {
        JSONObject object = new JSONObject(json);
        // isNull is true both for a missing key and for a JSON null, so both give the text null.
        // Objects and arrays come back as their JSON text.
        return object.isNull(key) ? "null" : object.get(key).toString();
    }
}
