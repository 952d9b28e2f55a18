// 替身：腾讯定位 SDK 在 JVM 上无法运行，此为定位请求参数
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval;
    /**
     * Only interval and allowGPS are read by this stub's manager; the other settings are stored
     * but unused.
     */
    int requestLevel;
    boolean allowGPS;
    boolean allowDirection;
    boolean indoorLocationMode;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public void setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
    }

    public void setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
    }

    public void setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
    }
}
