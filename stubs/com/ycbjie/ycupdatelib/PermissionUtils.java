// 替身：com.ycbjie.ycupdatelib 更新库（仓库中没有）的 PermissionUtils。
// 系统权限框关闭后界面回到前台，此时检查结果并回调
package com.ycbjie.ycupdatelib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static Activity sActivity;
    private final String[] mPermissions;
    private SimpleCallback mCallback;

    private PermissionUtils(String[] permissions) {
        mPermissions = permissions;
    }

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (sActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public void callback(SimpleCallback callback) {
        mCallback = callback;
    }

    //申请缺少的权限
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mCallback.onGranted();
            return;
        }
        final Activity activity = sActivity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (isGranted(mPermissions)) {
                    mCallback.onGranted();
                } else {
                    mCallback.onDenied();
                }
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        activity.requestPermissions(missing.toArray(new String[0]), 1);
    }

    //打开应用设置页
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + sActivity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sActivity.startActivity(intent);
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
