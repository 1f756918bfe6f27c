/*
 * Stand-in for the customer-service SDK's Unicorn: no chat service is reached.
 * isServiceAvailable() is always false; setUserInfo and logout only keep the current user in
 * memory; openServiceActivity opens nothing and only logs.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public final class Unicorn {
    private static final String TAG = "Unicorn";
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static synchronized void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "customer-service chat is not available in this build: " + title);
    }

    public static synchronized void logout() {
        userInfo = null;
    }
}
