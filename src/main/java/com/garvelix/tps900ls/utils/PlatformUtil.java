/*
 * Checks installation by asking the package manager for a package's info: info found gives true,
 * NameNotFoundException gives false.
 */
package com.garvelix.tps900ls.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlatformUtil {
    //是否安装了该应用
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
