package com.seltanor.kuaqu.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user data handed to the customer-service chat (YSFUserInfo.data): the list of key/value
 * items the chat shows its agent, with the page the user came from as an item of its own.
 */
public class QiYu {

    public static JSONArray userInfoData(String name, String mobile, String email, String page, String avatar) {
        JSONArray data = new JSONArray();
        data.add(item("real_name", name));
        data.add(item("mobile_phone", mobile));
        data.add(item("email", email));
        data.add(item("avatar", avatar));
        JSONObject from = item("page", page);
        from.put("index", 0);
        from.put("label", "来源页面");
        data.add(from);
        return data;
    }

    private static JSONObject item(String key, String value) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value == null ? "" : value);
        return item;
    }
}
