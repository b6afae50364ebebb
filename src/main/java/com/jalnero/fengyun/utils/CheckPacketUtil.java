package com.jalnero.fengyun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Checks for installed apps.
 */
public class CheckPacketUtil {

    /**
     * Whether a QQ client (mobile QQ or QQ HD) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.tencent.mobileqq") || info.packageName.equals("com.tencent.minihd.qq")) {
                return true;
            }
        }
        return false;
    }
}
