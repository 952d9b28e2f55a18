/*
 * Robolectric tests that drive the JavaScriptWeb bridge of a newly set-up MainRiZhaoActivity, and
 * the bridges of the content screens, the way the page would. They check what reaches the page as
 * the last javascript: URL loaded into the WebView, along with started intents, dialogs, toasts
 * and saved files. Scanning is fed by encoding text into a QR image and pointing the qr.frame
 * system property at it, which QrManager reads. Network calls go to a local HttpServer that
 * records request paths. setUp resets static state that would otherwise leak between tests:
 * App.backType, FileProvider's cache and qr.frame.
 */
package com.garvelix.tps900ls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.garvelix.tps900ls.activity.MainRiZhaoActivity;
import com.garvelix.tps900ls.activity.NewFreshJNWebViewActivity;
import com.garvelix.tps900ls.activity.RiZhaoContentActivity;
import com.garvelix.tps900ls.javascript.JavaScriptWeb;
import com.garvelix.tps900ls.javascript.JavaScriptWebContent;
import com.garvelix.tps900ls.javascript.JavaScriptws;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Rebuilt in setUp before every test, so no test sees another test's activity or bridge.
     */
    private ActivityController<MainRiZhaoActivity> controller;
    private MainRiZhaoActivity activity;
    private JavaScriptWeb bridge;

    @Before
    public void setUp() throws Exception {
        // backType is static and survives between tests, so it is reset to 0, the history-based
        // default.
        App.backType = 0;
        // FileProvider 静态缓存了上一个测试的外部存储路径
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // With no frame set, a scan reports nothing until a test calls frame().
        System.clearProperty("qr.frame");
        // setup() runs create, start and resume, so onCreate has already registered the bridge and
        // loaded web_url.
        controller = Robolectric.buildActivity(MainRiZhaoActivity.class).setup();
        activity = controller.get();
        // The same object the page would call, taken from the shadow of the platform WebView.
        bridge = (JavaScriptWeb) web(activity).getJavascriptInterface(JavaScriptWeb.JS_INTERFACE_NAME);
    }

    /**
     * The WebView set by setContentView is the only child of the content view. getView() gives the
     * platform WebView inside it, whose Robolectric shadow records loaded URLs and JavaScript
     * interfaces.
     */
    private static ShadowWebView web(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((android.webkit.WebView) ((WebView) content.getChildAt(0)).getView());
    }

    /**
     * Pending main-looper work, such as a posted loadUrl, is run first. The returned URL is
     * therefore the last javascript: call the page received.
     */
    private static String lastUrl(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return web(activity).getLastLoadedUrl();
    }

    // 摄像头画面：含该文字的二维码图片
    private static void frame(String text) throws Exception {
        // Encodes text as a 200x200 QR code. The UTF-8 hint keeps characters such as U+2028 intact
        // from encode to decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // A set module becomes a black pixel, so the decoder sees a normal dark-on-light
                // code.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The next scan decodes exactly this text.
        System.setProperty("qr.frame", file.getPath());
    }

    // 本机 HTTP 服务，记录请求路径
    private static HttpServer serve(byte[] body, List<String> requests) throws Exception {
        // Port 0 lets the system pick a free port. Every request, whatever its path, is logged in
        // order and answered 200 with the same body. The handler runs on the server's own thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // The declared length equals the body size, so clients read exactly body.length bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server, String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * An 8x8 blank image encoded as a valid JPEG, used both as served content and as base64 input.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static File[] camera() {
        // listFiles gives null when DCIM/Camera does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // An empty array lets tests count 0 files instead of handling null.
        return files == null ? new File[0] : files;
    }

    @Test
    public void launcherLoadsWebAppWithBridge() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainRiZhaoActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("http://localhost:8080/", lastUrl(activity));
        assertNotNull(bridge);
    }

    @Test
    public void scanGivesResultToPage() throws Exception {
        frame("hello 1");
        bridge.openScanCode();
        assertEquals("javascript:scanCodeResult('hello 1')", lastUrl(activity));
        frame("50%27\u2028");
        bridge.openScanCode();
        assertEquals("javascript:scanCodeResult('50%2527\\u2028')", lastUrl(activity));
    }

    @Test
    public void contentPagesLoadTheirUrlAndScan() throws Exception {
        // Opening content must start RiZhaoContentActivity with the URL in its intent.
        bridge.startIframeContent("http://localhost/content");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RiZhaoContentActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent shows the url extra is what it loads.
        Activity content = Robolectric.buildActivity(RiZhaoContentActivity.class, intent).setup().get();
        assertEquals("http://localhost/content", lastUrl(content));
        frame("it's\nok%27\u2029");
        ((JavaScriptWebContent) web(content).getJavascriptInterface(JavaScriptWebContent.JS_INTERFACE_NAME)).openScanCode();
        assertEquals("javascript:scanCodeResult('it\\'s\\nok%2527\\u2029')", lastUrl(content));

        // Built with the url extra directly and checked the same way through its JavaScriptws
        // bridge.
        Activity fresh = Robolectric.buildActivity(NewFreshJNWebViewActivity.class,
                new Intent().putExtra("url", "http://localhost/fresh")).setup().get();
        assertEquals("http://localhost/fresh", lastUrl(fresh));
        frame("hello%27\u2028");
        ((JavaScriptws) web(fresh).getJavascriptInterface(JavaScriptws.JS_INTERFACE_NAME)).openScanCode();
        assertEquals("javascript:scanCodeResult('hello%2527\\u2028')", lastUrl(fresh));
    }

    @Test
    public void recordingPathGoesToPageAndCancelLeavesNothing() {
        File folder = activity.getExternalFilesDir(null);
        bridge.startAudioRecoder();
        bridge.stopAudioRecoder();
        String url = lastUrl(activity);
        assertTrue(url, url.matches("javascript:audioRecoderResult\\('" + folder.getPath() + "/\\d+\\.amr'\\)"));

        // Start then cancel must send nothing new, so the last URL is unchanged, and must leave
        // the folder's file count as before.
        int files = folder.list().length;
        bridge.startAudioRecoder();
        bridge.cancelAudioRecoder();
        assertEquals(url, lastUrl(activity));
        assertEquals(files, folder.list().length);
    }

    @Test
    public void weChatLoginWithoutWeChat() {
        bridge.weChatLogin();
        assertEquals("javascript:weChatLoginResult('{\"code\": -1,  \"data\": \"用户没有安装微信\"}')", lastUrl(activity));
    }

    @Test
    public void backKeyFollowsPageRoute() {
        String index = "javascript:window.location.hash='#/index'";
        bridge.backControlSwitch("#/login");
        activity.onBackPressed();
        assertEquals(index, lastUrl(activity));
        bridge.backControlSwitch("#/order");
        activity.onBackPressed();
        assertEquals("javascript:window.location.hash='#/personCentor'", lastUrl(activity));
        bridge.backControlSwitch("#/hotelList");
        activity.onBackPressed();
        assertEquals(index, lastUrl(activity));

        bridge.backControlSwitch("#/trafficGuid");
        bridge.backControlSwitch("#/login");
        // The shadow simulates page history without loading real pages.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second activity built afterwards must finish on back once the bridge reports #/index.
        MainRiZhaoActivity other = Robolectric.buildActivity(MainRiZhaoActivity.class).setup().get();
        bridge.backControlSwitch("#/index");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void versionIsManifestVersionName() {
        assertEquals("1.0.0", bridge.updateApp(""));
        assertEquals("1.0.0", bridge.getVersionName());
    }

    @Test
    public void downloadAppInstallsDownloadedApk() throws Exception {
        // Storage permissions are granted here. The next test runs without them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> requests = new ArrayList<>();
        HttpServer server = serve("APK".getBytes(), requests);
        try {
            bridge.downloadApp(url(server, "/app.apk"));
            shadowOf(Looper.getMainLooper()).idle();
            // The one-argument form shows a non-cancelable update dialog with its default message.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复了已知问题", shadowOf(dialog).getMessage());
            assertFalse(shadowOf(dialog).isCancelable());
            // Earlier starts are cleared, so the next started activity seen is the install intent.
            shadowOf(activity).clearNextStartedActivities();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = null;
            // The download finishes asynchronously, so the test polls up to 100 times at 50 ms,
            // about 5 seconds, for the install intent.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                install = shadowOf(activity).getNextStartedActivity();
            }
            // The install intent must view the file as an APK through the app's FileProvider
            // authority.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            Uri uri = install.getData();
            assertEquals("com.garvelix.tps900ls.fileprovider", uri.getAuthority());
            // The URI's file name is looked up under apk/downApk on external storage, and that
            // file must hold the served bytes.
            File apk = new File(Environment.getExternalStorageDirectory(), "apk/downApk/" + uri.getLastPathSegment());
            assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
        } finally {
            // Frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void downloadAppWithoutPermissionOpensSettings() {
        // With no storage permission, the three-argument form shows the given message as the
        // dialog text.
        bridge.downloadApp("http://localhost/app.apk", "新功能", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A pause and resume must toast a request to allow the permission and open this app's
        // details page in system settings.
        controller.pause().resume();
        assertEquals("请允许权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void savedServerUrlIsReadBack() {
        // The server URL is stored under the key "address" and reads back unchanged.
        bridge.saveSeverUrl("http://localhost:9000/");
        assertEquals("http://localhost:9000/", bridge.getParameter("address"));
        // An unknown key gives an empty string, not null.
        assertEquals("", bridge.getParameter("never"));
    }

    @Test
    public void shareImageToWeChat() {
        String base64 = Base64.encodeToString(jpeg(), Base64.NO_WRAP);
        // Without WeChat, the image is still saved to DCIM/Camera as exactly one file, and a toast
        // asks to install WeChat.
        bridge.shareToWXImage(base64);
        assertEquals(1, camera().length);
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes it visible to package-manager lookups.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The data-URL form of the same image must also be accepted.
        bridge.shareToWXImage("data:image/jpeg;base64," + base64);
        // Sharing must start a chooser wrapping an intent aimed at WeChat's image-share screen.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image travels as a content URI from the app's FileProvider.
        assertEquals("content://com.garvelix.tps900ls.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
    }

    @Test
    public void shareWebPageFetchesThumbnail() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = serve(jpeg(), requests);
        try {
            // Each share method must fetch its thumbnail URL exactly once: the friend share first,
            // then moments. Titles and page URLs are not checked.
            bridge.shareToWXGoodFriend("http://localhost/page", "标题", url(server, "/friend.jpg"), "描述");
            bridge.shareToWX("http://localhost/page", "标题", url(server, "/moments.jpg"), "描述");
            assertEquals(List.of("/friend.jpg", "/moments.jpg"), requests);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void statusBarHeightIsPositive() {
        // Only positivity is checked, since the value depends on simulated display resources.
        assertTrue(bridge.getStatusBarHeight() > 0);
    }

    @Test
    public void downloadImageSavesDecodedBytes() throws Exception {
        byte[] jpeg = jpeg();
        // Base64.DEFAULT input, with line wraps, must be decoded and the success answer returned.
        assertEquals("{state: true,error:''}", bridge.downloadImage(Base64.encodeToString(jpeg, Base64.DEFAULT)));
        File[] files = camera();
        // Exactly one file must appear, holding the JPEG byte for byte.
        assertEquals(1, files.length);
        assertArrayEquals(jpeg, Files.readAllBytes(files[0].toPath()));
        // Invalid input must give an answer starting with {state: false.
        assertTrue(bridge.downloadImage("not base64!").startsWith("{state: false"));
    }

    @Test
    public void positioningReachesPageUntilStopped() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.4);
        fix.setLongitude(119.5);
        // After opening positioning, a fix simulated through the platform LocationManager must
        // reach the page as positioningResult JSON.
        bridge.openPositioning();
        shadowOf(manager).simulateLocation(fix);
        String expected = "javascript:positioningResult('{\"code\": 0, \"latitude\": 35.4, \"longitude\": 119.5}')";
        assertEquals(expected, lastUrl(activity));

        bridge.stopPositioning();
        // Letting two seconds of queued work run first means the stop has taken effect before the
        // next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix.setLatitude(36.0);
        // A current timestamp makes this a newer fix than the first, so only the stop can keep it
        // from the page.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        assertEquals(expected, lastUrl(activity));
    }

    @Test
    public void macIpIsNonLoopbackAddressOfThisMachine() throws Exception {
        // The result depends on the host's interfaces, so null is allowed.
        String ip = bridge.getMacIp();
        if (ip != null) {
            InetAddress address = InetAddress.getByName(ip);
            assertFalse(address.isLoopbackAddress());
            // A non-null result must be a non-loopback address bound to one of this machine's
            // interfaces.
            assertNotNull(NetworkInterface.getByInetAddress(address));
        }
    }

    @Test
    public void changeColorPaintsStatusBar() {
        View decor = activity.getWindow().getDecorView();
        // #FF0000 with true gives a red bar and dark icons.
        bridge.changeColor("#FF0000", true);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // false clears the light-status-bar bit.
        bridge.changeColor("#FFFFFF", false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // An unparsable colour falls back to white and clears the light bit, even though true is
        // passed.
        bridge.changeColor("not a colour", true);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
