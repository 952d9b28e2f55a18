// 替身：com.ycbjie.ycupdatelib 更新库（仓库中没有）的 UpdateUtils
package com.ycbjie.ycupdatelib;

import android.os.Environment;

import java.io.File;

public class UpdateUtils {
    //apk 下载目录，相对外部存储
    public static String APP_UPDATE_DOWN_APK_PATH = "update" + File.separator + "downApk";

    static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), APP_UPDATE_DOWN_APK_PATH);
    }

    //删除之前下载的文件
    public static void clearDownload() {
        File[] files = getDownloadDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
