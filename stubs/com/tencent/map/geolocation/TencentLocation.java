// 替身：腾讯定位 SDK 在 JVM 上无法运行，此为包装 Android Location 的定位结果
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    private final Location mLocation;

    TencentLocation(Location location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }
}
