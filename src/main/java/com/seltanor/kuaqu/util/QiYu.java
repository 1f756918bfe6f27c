package com.seltanor.kuaqu.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The customer-service chat's user profile: the rows (key, value; the source row also with its
 * label) that YSFUserInfo.data carries as JSON.
 */
public class QiYu {

    public static JSONArray userInfoData(String name, String mobile, String email, String source, String avatar) {
        JSONArray data = new JSONArray();
        data.add(row("real_name", name, null));
        data.add(row("mobile_phone", mobile, null));
        data.add(row("email", email, null));
        data.add(row("avatar", avatar, null));
        data.add(row("source", source, "来源"));
        return data;
    }

    private static JSONObject row(String key, String value, String label) {
        JSONObject row = new JSONObject();
        row.put("key", key);
        row.put("value", value == null ? "" : value);
        if (label != null) {
            row.put("label", label);
        }
        return row;
    }
}
