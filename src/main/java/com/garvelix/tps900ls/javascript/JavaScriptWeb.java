/*
 * Acts as the bridge a hybrid page calls into: its @JavascriptInterface methods run native
 * features such as QR scanning, audio recording, WeChat login and sharing, update downloads,
 * preference access, image saving, location updates and status bar styling. Results reach the page
 * in one of two ways: as a plain return value, or later through showResultJavascript, which calls
 * a named page function on the UI thread. Calls share state: backControlSwitch keeps
 * fromTrafficGuide between calls and writes App.backType, openPositioning writes the static
 * startTime, and wakeUpApplet replaces the api field that weChatLogin later uses.
 */
package com.garvelix.tps900ls.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.garvelix.tps900ls.App;
import com.garvelix.tps900ls.activity.MainRiZhaoActivity;
import com.garvelix.tps900ls.activity.RiZhaoContentActivity;
import com.garvelix.tps900ls.utils.AudioRecoderUtils;
import com.garvelix.tps900ls.utils.BarUtils;
import com.garvelix.tps900ls.utils.Base64ImageDecodeUtil;
import com.garvelix.tps900ls.utils.KitsUtils;
import com.garvelix.tps900ls.utils.PlatformUtil;
import com.garvelix.tps900ls.utils.SharedPreferenceUtil;
import com.garvelix.tps900ls.utils.ToolUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.ycupdatelib.PermissionUtils;
import com.ycbjie.ycupdatelib.UpdateFragment;
import com.ycbjie.ycupdatelib.UpdateUtils;

import java.io.File;
import java.lang.reflect.Field;

public class JavaScriptWeb {

    /**
     * Name for exposing the bridge to page scripts; JavaScriptWebContent and JavaScriptws use the
     * same name.
     */
    public static final String JS_INTERFACE_NAME = "Android";
    /**
     * Folder name that downloadApp joins with File.separator and downApk, giving apk/downApk as
     * the update download path.
     */
    private static final String apkName = "apk";
    private WebView mWebView;
    private Context mContext;
    private MainRiZhaoActivity mActivity;
    /**
     * WeChat API that weChatLogin sends through; the constructor sets it, and wakeUpApplet
     * replaces it.
     */
    private IWXAPI api;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Storage permissions that requestPermission checks as a group before an update download,
     * requesting them when they are not granted.
     */
    private static final String[] mPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    /**
     * All collaborators come from the hosting activity: the context serves preference reads,
     * version lookups, the install check and one broadcast, while mActivity hosts dialogs,
     * activities and UI-thread work.
     */
    public JavaScriptWeb(Context context, WebView webView, MainRiZhaoActivity activity,
                         IWXAPI api, AudioRecoderUtils audioRecoderUtils) {
        this.mContext = context;
        this.mWebView = webView;
        this.mActivity = activity;
        this.api = api;
        mAudioRecoderUtils = audioRecoderUtils;
    }


    //扫描二维码
    @JavascriptInterface
    public void openScanCode() {
        // Portrait scanner that recognises only inside the frame, shows torch and album buttons,
        // crops album picks and plays a sound on success.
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

        // The scanner opens over mActivity, and only success is handled: the decoded text goes to
        // the page's scanCodeResult function.
        QrManager.getInstance().init(qrConfig).startScan(mActivity, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                Log.e("onScanSuccess", "onScanSuccess: " + result);
                //调取js方法处理扫码之后信息
                showResultJavascript(result, "scanCodeResult");
            }
        });
    }

    /**
     * Millisecond clock value from the last openPositioning call; it stays 0 until the first call
     * and, being static, is shared by every instance.
     */
    public static long startTime = 0;


    //打开内容页
    @JavascriptInterface
    public void startIframeContent(String url) {
        // The URL is handed unchecked to a separate RiZhaoContentActivity through the "url" extra.
        Intent intent = new Intent(mActivity, RiZhaoContentActivity.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    /**
     * 录音功能
     */
    @JavascriptInterface
    public void startAudioRecoder() {
        // Start, stop and cancel all act on the one AudioRecoderUtils instance passed to the
        // constructor.
        mAudioRecoderUtils.startRecord();
    }

    @JavascriptInterface
    public void stopAudioRecoder() {
        mAudioRecoderUtils.stopRecord();
    }

    @JavascriptInterface
    public void cancelAudioRecoder() {
        mAudioRecoderUtils.cancelRecord();
    }

    /**
     * 微信登录
     */
    //微信登录，这一块有微信开放平台申请
    @JavascriptInterface
    public void weChatLogin() {
        // Sends an OAuth request with the user-info scope through the api field; this void method
        // returns nothing to the page for the success path.
        if (isWXAppInstalledAndSupported()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        } else {
            // When WeChat is missing, the page's weChatLoginResult gets a JSON string with code -1
            // and a message.
            showResultJavascript("{\"code\": -1,  \"data\": \"用户没有安装微信\"}", "weChatLoginResult");
        }
    }

    /**
     * 回退控制开关
     */

    boolean fromTrafficGuide = false;

    /**
     * Maps the page's hash route to App.backType: -1 for #/index; 1 for the meal, hotel,
     * evaluation and order routes; 2 for the personal centre and the product, dining and hotel
     * lists; 0 for #/trafficGuid and any unknown route. Every branch except the #/login one that
     * yields 3 resets fromTrafficGuide, so the flag only records whether the previous call was
     * #/trafficGuid.
     */
    @JavascriptInterface
    public void backControlSwitch(String locationPath) {
        Log.d("MainActivity", locationPath);


        if ("#/index".equals(locationPath)) {

            fromTrafficGuide = false;
            App.backType = -1;

        } else if ("#/mealOrder".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 1;
        } else if ("#/hotelOrder".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 1;
        } else if ("#/myEveluate".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 1;
        } else if ("#/order".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 1;
        } else if ("#/personCentor".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 2;
        } else if ("#/allProducts".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 2;

        } else if ("#/dinningList".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 2;
        } else if ("#/hotelList".equals(locationPath)) {
            fromTrafficGuide = false;
            App.backType = 2;
        } else if ("#/trafficGuid".equals(locationPath)) {
            fromTrafficGuide = true;
            App.backType = 0;
        } else if ("#/login".equals(locationPath)) {
            // #/login depends on the previous route. #/trafficGuid then #/login gives 0 and clears
            // the flag. #/index then #/login gives 3, because #/index already cleared it.
            if (!fromTrafficGuide) {
                App.backType = 3;
            } else {
                fromTrafficGuide = false;
                App.backType = 0;
            }
        } else {
            fromTrafficGuide = false;
            App.backType = 0; // 正常回退
        }
        Log.d("MainActivity", "" + App.backType);

    }

    /**
     * 整体检测更新
     */

    @JavascriptInterface
    public String updateApp(String objValue) {
        // The argument is not read. The result is the installed version name, as from
        // getVersionName but without its exception guard.
        Logger.i("检测版本更新");
        return KitsUtils.Package.getVersionName(mContext);
    }

    /**
     * 从服务器下载下载手机安装包
     */
    @JavascriptInterface
    public void downloadApp(String apkUrl) {
        // One-argument form for pages that pass only a URL: it supplies a fixed update note and
        // forces the update.
        downloadApp(apkUrl, "修复了已知问题", true);
    }

    @JavascriptInterface
    public void downloadApp(String apkUrl, String updateContent, boolean isForce) {
        // The permission prompt, path setup and update fragment touch the UI, so they run on the
        // activity's main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermission();
                //更新之前，如果存在之前下载文件，先删除(可修改)
                UpdateUtils.APP_UPDATE_DOWN_APK_PATH =
                        apkName
                                + File.separator + "downApk";
                UpdateUtils.clearDownload();
                // The download id is "rz" followed by the current millisecond clock, so updates
                // started in different milliseconds get different ids.
                String downloadId = "rz" + System.currentTimeMillis();
                // Passes the page's force flag, the URL, the generated id and the note to the
                // library's update fragment, shown over mActivity.
                UpdateFragment.showFragment(JavaScriptWeb.this.mActivity, isForce, apkUrl,
                        downloadId, updateContent, "com.ycbjie.ycupdatelib");

            }
        });
    }

    private void requestPermission() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);

        // The helper is initialised with the activity before the check; when the storage
        // permissions are already granted, nothing else happens here.
        PermissionUtils.init(mActivity);
        if (!PermissionUtils.isGranted(mPermission)) {
            PermissionUtils permissionUtils = PermissionUtils.permission(mPermission);
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    // On denial, the user is sent to the app's settings screen with a short prompt
                    // to allow the permission; onGranted does nothing.
                    PermissionUtils.openAppSettings();
                    Toast.makeText(mActivity,"请允许权限",Toast.LENGTH_SHORT).show();
                }
            });
            permissionUtils.request();
        }

    }


    /**
     * 获取指定键保存的字符串
     */
    @JavascriptInterface
    public String getParameter(String key) {
        Log.v("读取信息", "key:" + key);
        // Reads the default shared preferences. A missing key gives an empty string, and a key
        // holding a non-string value makes getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, "");
    }

    /**
     * 保存服务器地址
     */
    @JavascriptInterface
    public void saveSeverUrl(String value) {
        // Stores the value under the key "address" through SharedPreferenceUtil, without
        // validating it.
        Log.v("保存服务器地址", "key:" + value);

        //  通用私有保存
        SharedPreferenceUtil.getInstance().put(mContext, "address", value);

    }

    @JavascriptInterface
    public void shareImage() {

    }

    @JavascriptInterface
    public void shareToWXImage(String imgUrl) {
        // Writes the base64 image to a gallery file, then opens the share chooser with that file
        // and empty title, subject and text. If decoding fails, saveImage returns an empty path,
        // File("") is not a file, and the chooser opens with no image attached.
        String title = "";
        String url = "";
        String description = "";
        String imageUrl = saveImage(imgUrl);
        shareMsg(title, url, description, imageUrl);
    }

    /**
     * 分享给微信好友
     */
    @JavascriptInterface
    public void shareToWXGoodFriend(String url, String title, String imageUrl, String description) {
        // Builds a webpage card with title, description and an optional thumbnail, then sends it
        // to a single chat. Any exception, from the SDK or the thumbnail load, ends the share
        // without notifying the page.
        try {
            System.out.println("分享：" + "shareToWXGoodFriend");
            // A fresh API instance is created and registered for each share instead of using the
            // api field.
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);

//分享图标地址，有base64存储和url，这里是httpUrl
            Bitmap bitmap = getBitmap(imageUrl);
            //缩略图取不到时不带缩略图分享
            if (bitmap != null) {
                // The thumbnail is forced to 200x200 pixels whatever the source aspect ratio.
                // setThumbImage compresses it into the message's thumbnail bytes, so the scaled
                // copy can be recycled straight away.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                msg.setThumbImage(thumb);
                thumb.recycle();
            }

            msg.title = title;
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction ids look like "webpage" followed by the current milliseconds, which lets
            // a response be matched to this request.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession targets a single chat; shareToWX below differs only in using the
            // timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * 分享到朋友圈
     */
    @JavascriptInterface
    public void shareToWX(String url, String title, String imageUrl, String description) {
        try {
            System.out.println("分享：" + "shareToWX");
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);

//分享图标地址，有base64存储和url，这里是httpUrl
            Bitmap bitmap = getBitmap(imageUrl);
            //缩略图取不到时不带缩略图分享
            if (bitmap != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                msg.setThumbImage(thumb);
                thumb.recycle();
            }
            msg.title = title;
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneTimeline posts the card to Moments rather than a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Appends the millisecond clock to type, so "webpage" becomes webpage followed by the digits;
     * a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Loads the image synchronously with memory and disk caching, blocking the calling thread
     * until it arrives. Returns null when loading throws, and callers then share without a
     * thumbnail.
     */
    private Bitmap getBitmap(String imgUrl) {
        Bitmap small;
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                    .createDefault(mActivity);
            // init has to run before loadImageSync, and here it is called with the default
            // configuration on every load.
            imageLoader.init(configuration);
            small = imageLoader.loadImageSync(imgUrl, options);
        } catch (Exception e) {
            e.getMessage();
            small = null;
        }
        return small;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        // Returns the status bar height in pixels, or -1 when any reflection or resource step
        // throws.
        int height = -1;
        try {
            // Looks up the framework's internal dimen class by name, reads its status_bar_height
            // field as a resource id, then resolves that id against the activity's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            height = mActivity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("WangJ", "状态栏-方法2:" + height);
        return height;
    }

    @JavascriptInterface
    public String downloadImage(String imageBase64) {
        try {
            // Decodes the base64 data into DCIM/Camera under external storage, named by the
            // current milliseconds plus .jpg, then asks the media scanner to index the file so it
            // appears in the gallery.
            String fileName = System.currentTimeMillis() + ".jpg";
            Base64ImageDecodeUtil.decoderBase64File(imageBase64, Environment.getExternalStorageDirectory().getPath() +
                    "/DCIM/Camera/" + fileName);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", fileName);
            //  通知相册更新
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);

            mContext.sendBroadcast(intent);
            // Success reply carries state true and an empty error; the catch below returns state
            // false with the exception message.
            return "{state: true,error:''}";
        } catch (
                Exception e) {

            return "{state: false,error:'" + e.getMessage() + "'}";
        }
    }

    /**
     * web端app版本号
     *
     * @return
     */
    @JavascriptInterface
    public String getVersionName() {
        // An empty string is returned when the version lookup throws.
        String versionName = "";
        try {
            versionName = KitsUtils.Package.getVersionName(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 开启定位
     */
    @JavascriptInterface
    public void openPositioning() {
        // startTime is stamped before the manager check, so it changes even when no location
        // updates start.
        JavaScriptWeb.startTime = System.currentTimeMillis();
        System.out.println("开启定位");
        // Nothing is requested while the activity's static location manager is null; otherwise,
        // updates go to mActivity as listener every 1100 ms, with GPS, direction and indoor mode
        // enabled.
        if (MainRiZhaoActivity.mLocationManager != null) {
            TencentLocationRequest request = TencentLocationRequest.create();
            //时间间隔～毫秒
            request.setInterval(1100);
            request.setRequestLevel(3);
            request.setAllowGPS(true);
            request.setAllowDirection(true);
            request.setIndoorLocationMode(true);
            MainRiZhaoActivity.mLocationManager.requestLocationUpdates(request, this.mActivity);
        }
    }

    /**
     * 停止定位
     */
    @JavascriptInterface
    public void stopPositioning() {
        // Removes mActivity, the same listener openPositioning registered; does nothing without a
        // manager.
        if (MainRiZhaoActivity.mLocationManager != null) {
            MainRiZhaoActivity.mLocationManager.removeUpdates(this.mActivity);
        }
    }

    /**
     * 获取本机IP地址
     *
     * @return
     */
    @JavascriptInterface
    public String getMacIp() {
        return ToolUtil.getLocalIp();
    }


    /**
     * 安卓退出应用
     */
    @JavascriptInterface
    public void exitAndroid() {
        System.out.println("退出应用");
        // Kills the app's own process; System.exit runs only if that kill has not already ended
        // it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }


    //唤醒微信小程序
    @JavascriptInterface
    public void wakeUpApplet(String path, String username) {
        // Replaces the api field, so later weChatLogin calls send through this instance instead of
        // the constructor's.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;  // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //  调用js方法返回结果
    public void showResultJavascript(String result, String methodName) {
        // Passes result as one single-quoted string argument to the page function named
        // methodName; the name is inserted unescaped, so it must be a plain function name.
        final String jsonStr = result;
        final String jsMethod = methodName;
        // WebView calls have to be made on the UI thread, so the script is run there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后再放入js单引号字符串，防止内容破坏或注入脚本；loadUrl 会先做 URL 解码，% 也要转义
                String safeStr = jsonStr == null ? null : jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028")
                        .replace("\u2029", "\\u2029").replace("%", "%25");
                // Backslashes are escaped first so the ones added for quotes and line breaks are
                // not doubled. Example: it's 50% becomes it\'s 50%25, loadUrl decodes %25, and the
                // page receives it's 50%. A null result arrives as the text null.
                mWebView.loadUrl("javascript:" + jsMethod + "('" + safeStr + "')");
            }
        });
    }

    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        // Opens a chooser wrapping an ACTION_SEND aimed at WeChat's image-share screen:
        // activityTitle titles the chooser, msgTitle is the subject and msgText the body. Without
        // WeChat, only a toast is shown.
        if (PlatformUtil.isInstallApp(mContext, "com.tencent.mm")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");

            File file = new File(imgPath);
            // The image is attached only when imgPath names an existing regular file; otherwise
            // only the subject and text are sent.
            if (file.isFile() && file.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mActivity, "com.garvelix.tps900ls.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
            intent.putExtra(Intent.EXTRA_TEXT, msgText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(Intent.createChooser(intent, activityTitle));
        } else {
            Toast.makeText(mActivity, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same decode and gallery scan as downloadImage, but it returns the saved file's full path, or
     * an empty string when anything throws.
     */
    public String saveImage(String imageBase64) {
        String res = "";
        try {
            String fileName = System.currentTimeMillis() + ".jpg";
            String imgPath = Environment.getExternalStorageDirectory().getPath() +
                    "/DCIM/Camera/" + fileName;
            Base64ImageDecodeUtil.decoderBase64File(imageBase64, imgPath);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", fileName);
            //  通知相册更新
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);

            mActivity.sendBroadcast(intent);
            res = imgPath;
        } catch (
                Exception e) {

            System.out.println("{state: false,error:'" + e.getMessage() + "'}");
        }
        return res;
    }

    // 私有方法验证
    private boolean isWXAppInstalledAndSupported() {
        // A fresh API instance registered with the app id reports only whether the WeChat app is
        // installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }

    /**
     * 修改状态栏颜色和字体颜色
     *
     * @param color         背景色
     * @param isLightMode 是否调整字体颜色
     */
    @JavascriptInterface
    public void changeColor(final String color, final boolean isLightMode) {
        System.out.println("---->" + color);
        // Does nothing below Android M; from M on, the bar changes run on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // color must be a form Color.parseColor accepts, such as #RRGGBB; null
                        // gives 0, fully transparent. An unparsable string throws inside the try,
                        // so the light-mode setting below is skipped too.
                        if (color != null) {
                            BarUtils.setStatusBarColor(mActivity, Color.parseColor(color));
                        } else {
                            BarUtils.setStatusBarColor(mActivity, 0);
                        }
                        BarUtils.setStatusBarLightMode(mActivity, isLightMode);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    //透明状态栏
    //步骤一：
    private static void setRootView(Activity activity) {
        // Sets fitsSystemWindows and clipToPadding on each ViewGroup child of the content view so
        // its content is padded clear of the system bars; other children are left alone.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }

    }

    //步骤二：透明状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void transparentStatusBar(Activity activity) {
        // From Lollipop, setStatusBarColor takes effect only when bar backgrounds are drawn and
        // translucent status is cleared, hence the flag order before the transparent color. Below
        // Lollipop, the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // After LOLLIPOP not translucent status bar
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
