package com.seltanor.kuaqu.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user details handed to the customer-service chat (YSFUserInfo.data): a JSON array of
 * key/value items, as that SDK reads them.
 */
public class QiYu {

    public static JSONArray userInfoData(String name, String phone, String email, String source, String avatar) {
        JSONArray data = new JSONArray();
        data.add(item("real_name", name, null));
        data.add(item("mobile_phone", phone, null));
        data.add(item("email", email, null));
        data.add(item("source", source, "来源"));
        data.add(item("avatar", avatar, null));
        return data;
    }

    private static JSONObject item(String key, String value, String label) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);
        if (label != null) {
            item.put("label", label);
        }
        return item;
    }
}
