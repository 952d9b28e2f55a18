// 替身：腾讯定位 SDK 在 JVM 上无法运行，此为其监听接口
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
