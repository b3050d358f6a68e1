/* Stand-in for AMap's AMapLocationClient (AMap's location service and the device's position do not exist
 * here): the position comes from the system property gxxc.location, "lat,lng" in degrees (default
 * 39.942295,116.335891), read at each fix. startLocation reports one fix on the main thread: error code 0,
 * accuracy 30 m, and province, city, district, area code and place name of the nearest entry of the
 * stand-in's place list. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class AMapLocationClient {

    private static final String LOCATION_PROPERTY = "gxxc.location";
    private static final String DEFAULT_LOCATION = "39.942295,116.335891";
    private static final float ACCURACY_METRES = 30f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private AMapLocation lastLocation;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            lastLocation = locate();
            if (listener != null) {
                listener.onLocationChanged(lastLocation);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    /** Drops a fix not yet reported. */
    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The last fix reported, or the current position when none was reported yet. */
    public AMapLocation getLastKnownLocation() {
        return lastLocation != null ? lastLocation : locate();
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"lat,lng\": " + setting);
        }
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());

        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(ACCURACY_METRES);
        location.setTime(System.currentTimeMillis());
        PlaceList.Place place = PlaceList.nearest(latitude, longitude);
        location.setPlace(place.province, place.city, place.district, place.adCode, place.name);
        location.setLocationDetail("#" + LOCATION_PROPERTY + "=" + setting);
        return location;
    }
}
