/*
 * Gives pages in NewFreshJNWebViewActivity a QR scanner bridge: openScanCode starts a portrait
 * scanner over the activity. Each decoded result then goes to the page's scanCodeResult function
 * through showResultJavascript, which escapes the text and calls the page on the UI thread.
 */
package com.garvelix.tps900ls.javascript;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.garvelix.tps900ls.activity.NewFreshJNWebViewActivity;
import com.tencent.smtt.sdk.WebView;

public class JavaScriptws {
    public static final String JS_INTERFACE_NAME = "Android";
    private WebView mWebView;
    private NewFreshJNWebViewActivity mActivity;

    public JavaScriptws(WebView webView, NewFreshJNWebViewActivity activity) {
        this.mWebView = webView;
        this.mActivity = activity;
    }

    //扫描二维码
    @JavascriptInterface
    public void openScanCode() {
        // Same scanner setup as the other bridges: frame-only recognition, torch and album
        // buttons, album cropping and a success sound.
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("(识别二维码)")//扫描框下文字
                .setShowDes(false)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮

                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.BLUE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(1)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(1)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setNeedCrop(true)//从相册中选取二维码时是否要裁剪（若在初始化界面设置了相册读取时，返回的是未经剪切的相片）
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描二维码")//设置Tilte文字
                .setTitleBackgroudColor(Color.BLUE)//设置Title背景颜色
                .setTitleTextColor(Color.BLACK)//设置Title文字颜色
                .setShowZoom(false)//是否手动调整焦距
                .setAutoZoom(false)//是否自动调整焦距
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                .create();

        // Only a successful scan is handled, and its text is forwarded to the page with escaping
        // as its only change.
        QrManager.getInstance().init(qrConfig).startScan(mActivity, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                Log.e("onScanSuccess", "onScanSuccess: " + result);
                //调取js方法处理扫码之后信息
                showResultJavascript(result, "scanCodeResult");
            }
        });
    }

    //  调用js方法返回结果
    public void showResultJavascript(String result, String methodName) {
        // The function name is inserted unescaped, so callers must pass a plain page function
        // name.
        final String jsonStr = result;
        final String jsMethod = methodName;
        // The script is run on the UI thread, where WebView calls must be made.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后再放入js单引号字符串，防止内容破坏或注入脚本；loadUrl 会先做 URL 解码，% 也要转义
                String safeStr = jsonStr == null ? null : jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028")
                        .replace("\u2029", "\\u2029").replace("%", "%25");
                // Escaping starts with backslashes so escapes added later are not doubled.
                // Example: 10%'s becomes 10%25\'s, loadUrl turns %25 back into %, and the page
                // gets 10%'s. A null result arrives as the text null.
                mWebView.loadUrl("javascript:" + jsMethod + "('" + safeStr + "')");
            }
        });
    }
}
