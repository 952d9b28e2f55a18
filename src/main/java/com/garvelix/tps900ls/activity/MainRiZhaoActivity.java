/*
 * Main screen that builds a JavaScript-enabled WebView and gives it a JavaScriptWeb bridge. The
 * bridge is wired to a WeChat API handle, an audio recorder and this activity, and the page then
 * loads from the web_url string resource. Native results go back to the page through the bridge's
 * showResultJavascript. The recorder's stop callback sends the file path as audioRecoderResult.
 * Location updates reach onLocationChanged and are sent as positioningResult JSON. The back key
 * follows App.backType, which the bridge sets from page routes.
 */
package com.garvelix.tps900ls.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garvelix.tps900ls.App;
import com.garvelix.tps900ls.R;
import com.garvelix.tps900ls.javascript.JavaScriptWeb;
import com.garvelix.tps900ls.utils.AudioRecoderUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

public class MainRiZhaoActivity extends Activity implements TencentLocationListener {
    /**
     * Static, so code outside this activity can reach it. It stays null until the first onCreate
     * runs, and afterwards it holds whatever the most recent onCreate stored.
     */
    public static TencentLocationManager mLocationManager;
    private WebView mWebView;
    private JavaScriptWeb mJavaScriptWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        setContentView(mWebView);
        //录音、定位需要运行时权限
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        // Creates and registers the WeChat API handle once per activity and passes it to the
        // bridge below.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Recordings go to the app-specific external files folder, giving paths such as
        // <folder>/<millis>.amr.
        AudioRecoderUtils audioRecoderUtils = new AudioRecoderUtils(getExternalFilesDir(null).getPath());
        //录音结束，把文件路径交给页面
        audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onStop(String filePath) {
                // The field is read when the callback runs, not when the listener is created, so
                // the bridge assigned below is already set by the time a recording stops.
                mJavaScriptWeb.showResultJavascript(filePath, "audioRecoderResult");
            }
        });
        mJavaScriptWeb = new JavaScriptWeb(this, mWebView, this, api, audioRecoderUtils);
        // The page reaches the bridge under JS_INTERFACE_NAME. It is registered before loadUrl
        // because an added interface only becomes visible to JavaScript after the next page load.
        mWebView.addJavascriptInterface(mJavaScriptWeb, JavaScriptWeb.JS_INTERFACE_NAME);
        mLocationManager = TencentLocationManager.getInstance(this);
        mWebView.loadUrl(getString(R.string.web_url));
    }

    //返回键按 App.backType 处理
    @Override
    public void onBackPressed() {
        // -1 closes the screen, 1 routes the page to #/personCentor, and 2 or 3 route it to
        // #/index. Any other value, including the initial 0, steps back through WebView history
        // and closes the screen when there is none.
        switch (App.backType) {
            case -1:
                finish();
                break;
            case 1:
                // A javascript: URL runs in the current page instead of navigating away, so only
                // the single-page app's hash route changes.
                mWebView.loadUrl("javascript:window.location.hash='#/personCentor'");
                break;
            case 2:
            case 3:
                mWebView.loadUrl("javascript:window.location.hash='#/index'");
                break;
            default:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
        }
    }

    //定位结果交给页面
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // location is only read when error is 0. The test's fix of 35.4/119.5 becomes {"code": 0,
        // "latitude": 35.4, "longitude": 119.5}. Any other error gives the code, with reason under
        // data.
        String result = error == 0
                ? "{\"code\": 0, \"latitude\": " + location.getLatitude() + ", \"longitude\": " + location.getLongitude() + "}"
                : "{\"code\": " + error + ", \"data\": \"" + reason + "\"}";
        mJavaScriptWeb.showResultJavascript(result, "positioningResult");
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status changes are only logged and never reach the page.
        Log.d("MainRiZhaoActivity", name + ":" + status + " " + desc);
    }
}
