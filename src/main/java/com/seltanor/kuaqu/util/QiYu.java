package com.seltanor.kuaqu.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user card handed to the customer-service chat (Unicorn's YSFUserInfo.data): a JSON array of
 * key/value items.
 */
public class QiYu {

    public static JSONArray userInfoData(String name, String mobile, String email, String source, String avatar) {
        JSONArray data = new JSONArray();
        data.add(item("real_name", name, null));
        data.add(item("mobile_phone", mobile, null));
        data.add(item("email", email, null));
        data.add(item("source", source, "来源"));
        data.add(item("avatar", avatar, null));
        return data;
    }

    private static JSONObject item(String key, String value, String label) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value == null ? "" : value);
        if (label != null) {
            item.put("label", label);
        }
        return item;
    }
}
