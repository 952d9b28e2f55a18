// 替身：com.ycbjie.ycupdatelib 更新库（仓库中没有）的 UpdateFragment：
// 对话框显示更新内容，按钮下载 apk 后交给系统安装器
package com.ycbjie.ycupdatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpdateFragment {

    public static void showFragment(final Activity activity, boolean isForce, final String apkUrl,
                                    final String apkName, String content, String packageName) {
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(!isForce)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                download(activity, apkUrl, new File(UpdateUtils.getDownloadDir(), apkName + ".apk"));
                            }
                        }).start();
                    }
                })
                .show();
    }

    //下载后打开安装界面
    private static void download(Activity activity, String apkUrl, File apk) {
        try (InputStream in = new URL(apkUrl).openStream()) {
            apk.getParentFile().mkdirs();
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("UpdateFragment", "download: " + e.getMessage());
        }
    }
}
