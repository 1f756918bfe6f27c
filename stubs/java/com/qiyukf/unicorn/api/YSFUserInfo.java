/* Stand-in for the customer-service SDK's YSFUserInfo: the user id and profile JSON the app hands to Unicorn.setUserInfo. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
