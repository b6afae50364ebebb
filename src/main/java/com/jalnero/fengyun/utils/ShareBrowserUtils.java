/*
 * Reports whether the QQ and UC browser packages are installed by asking PackageManager for each
 * package's info, and logs the result.
 */
package com.jalnero.fengyun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ShareBrowserUtils {

	/**
	 * 判断QQ浏览器是否安装
	 */
	public static boolean isQQPkgInstalled(Context context) {
		String qqPacketName = "com.tencent.mtt";
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent. The catch
			// leaves packageInfo null, and the check below turns that into false.
			packageInfo = context.getPackageManager().getPackageInfo(qqPacketName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        boolean result = false;
        if (packageInfo != null) {
			result = true;
			Log.i("qqq","not is null......");
		}else{
			Log.i("qqq","is null......");
		}
        return result;
	}

    /**
     * 判断UC浏览器是否安装
     */
	public static boolean isUCPkgInstalled(Context context) {
		String ucPacketName = "com.uc.browser";
		PackageInfo packageInfo = null;
		try {
			// Same lookup as isQQPkgInstalled, applied to the UC package name; absence again
			// yields false.
			packageInfo = context.getPackageManager().getPackageInfo(ucPacketName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        boolean result = false;
        if (packageInfo != null) {
			result = true;
			Log.i("qqq","not is null......");
		}else{
			Log.i("qqq","is null......");
		}
        return result;
	}
}
