package com.seltanor.kuaqu.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Customer service by QQ: whether a QQ client that opens the mqqwpa:// chat link is installed.
 */
public class kefu {

    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals("com.tencent.mobileqq") || info.packageName.equals("com.tencent.qq")) {
                return true;
            }
        }
        return false;
    }
}
