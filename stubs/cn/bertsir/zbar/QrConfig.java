// 替身：cn.bertsir.zbar 扫码库（仓库中没有）的 QrConfig，只含本项目调用的设置
package cn.bertsir.zbar;

public class QrConfig {
    /**
     * Fields start at Java defaults (null, false, 0) in this stub, whereas the library's QrConfig
     * presets its own defaults for options that are never set.
     */
    String desText;
    boolean showDes;
    boolean showLight;
    boolean showTitle;
    boolean showAlbum;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    int scanViewType;
    int customBarcodeFormat;
    boolean playSound;
    boolean needCrop;
    boolean onlyCenter;
    String titleText;
    int titleBackgroundColor;
    int titleTextColor;
    boolean showZoom;
    boolean autoZoom;
    int screenOrientation;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String desText) { config.desText = desText; return this; }
        public Builder setShowDes(boolean showDes) { config.showDes = showDes; return this; }
        public Builder setShowLight(boolean showLight) { config.showLight = showLight; return this; }
        public Builder setShowTitle(boolean showTitle) { config.showTitle = showTitle; return this; }
        public Builder setShowAlbum(boolean showAlbum) { config.showAlbum = showAlbum; return this; }
        public Builder setCornerColor(int color) { config.cornerColor = color; return this; }
        public Builder setLineColor(int color) { config.lineColor = color; return this; }
        public Builder setLineSpeed(int speed) { config.lineSpeed = speed; return this; }
        public Builder setScanType(int type) { config.scanType = type; return this; }
        public Builder setScanViewType(int type) { config.scanViewType = type; return this; }
        public Builder setCustombarcodeformat(int format) { config.customBarcodeFormat = format; return this; }
        public Builder setPlaySound(boolean playSound) { config.playSound = playSound; return this; }
        public Builder setNeedCrop(boolean needCrop) { config.needCrop = needCrop; return this; }
        public Builder setIsOnlyCenter(boolean onlyCenter) { config.onlyCenter = onlyCenter; return this; }
        public Builder setTitleText(String text) { config.titleText = text; return this; }
        public Builder setTitleBackgroudColor(int color) { config.titleBackgroundColor = color; return this; }
        public Builder setTitleTextColor(int color) { config.titleTextColor = color; return this; }
        public Builder setShowZoom(boolean showZoom) { config.showZoom = showZoom; return this; }
        public Builder setAutoZoom(boolean autoZoom) { config.autoZoom = autoZoom; return this; }
        public Builder setScreenOrientation(int orientation) { config.screenOrientation = orientation; return this; }

        public QrConfig create() {
            return config;
        }
    }
}
