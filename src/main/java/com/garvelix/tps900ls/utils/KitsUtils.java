/*
 * Reads this app's own versionName from the package manager.
 */
package com.garvelix.tps900ls.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class KitsUtils {
    public static class Package {
        public static String getVersionName(Context context) {
            return getPackageInfo(context).versionName;
        }

        private static PackageInfo getPackageInfo(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The app queries its own installed package, so the lookup is not expected to
                // fail. The checked exception is therefore rethrown unchecked and callers need no
                // try block.
                throw new IllegalStateException(e);
            }
        }
    }
}
