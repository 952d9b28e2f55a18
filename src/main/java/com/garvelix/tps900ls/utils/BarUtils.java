/*
 * Static helpers that colour the status bar and switch its icons between dark and light.
 */
package com.garvelix.tps900ls.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class BarUtils {
    //设置状态栏颜色
    public static void setStatusBarColor(Activity activity, int color) {
        // The status-bar colour is only drawn when the window draws system bar backgrounds, so
        // that flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    //状态栏浅色模式（深色字体），保留其它标志
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes and other flags survive. For example, 0x400 with
        // light mode on becomes 0x2400, and turning it off gives 0x400 again.
        int flags = decorView.getSystemUiVisibility();
        if (isLightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
