// 替身：cn.bertsir.zbar 扫码库（仓库中没有）的 QrManager。
// 摄像头是设备，以系统属性 qr.frame 指向的图片代替其画面，用 zxing 识别。
package cn.bertsir.zbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig mConfig;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        mConfig = config;
        return this;
    }

    //识别画面中的码，识别到才回调
    public void startScan(Activity activity, OnScanResultCallback callback) {
        // Unlike the library, which opens its own camera scan screen and reports later, this stub
        // ignores activity, starts nothing, and calls back within this call.
        String frame = System.getProperty("qr.frame");
        Bitmap bitmap = frame == null ? null : BitmapFactory.decodeFile(frame);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (mConfig.scanType == 1) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            callback.onScanSuccess(new MultiFormatReader().decode(image, hints).getText());
        } catch (NotFoundException e) {
            Log.d("QrManager", "画面中没有码");
        }
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
