package com.seltanor.kuaqu.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Whether a payment app is installed (安装检查).
 */
public class AnZhuangCheck {

    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }
}
