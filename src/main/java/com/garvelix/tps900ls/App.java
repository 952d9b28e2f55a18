/*
 * Sets up Logger's Android output when the process starts and holds backType, the static back-key
 * mode that MainRiZhaoActivity.onBackPressed switches on.
 */
package com.garvelix.tps900ls;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class App extends Application {
    //返回键类型，由 JavaScriptWeb.backControlSwitch 设置
    public static int backType = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
