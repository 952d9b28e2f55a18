// 替身：腾讯定位 SDK 在 JVM 上无法运行（校验失败、原生库无法加载），
// 定位转交 Android 的 LocationManager
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private final LocationManager mLocationManager;
    private final Map<TencentLocationListener, LocationListener> mListeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        // Builds a new manager on every call rather than returning the SDK's shared instance, so
        // removeUpdates only finds listeners registered through this same instance.
        return new TencentLocationManager(context);
    }

    //按请求的间隔监听 GPS（不允许 GPS 时用网络定位），每次定位回调
    public synchronized void requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new TencentLocation(location), 0, "OK");
            }
        };
        mListeners.put(listener, locationListener);
        String provider = request.allowGPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        mLocationManager.requestLocationUpdates(provider, request.interval, 0, locationListener, Looper.getMainLooper());
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        LocationListener locationListener = mListeners.remove(listener);
        if (locationListener != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }
}
