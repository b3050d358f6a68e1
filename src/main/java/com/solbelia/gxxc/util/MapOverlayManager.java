package com.solbelia.gxxc.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.amap.api.maps.model.Marker;

/**
 * 定位标记方向管理
 *
 * Turns the "my location" marker of the home map to the way the phone points. attach() starts listening
 * to the orientation sensor and detach() stops it; HomeActivity attaches while it is in front and
 * detaches in onPause. attach() may be called again while attached, which changes nothing. A phone
 * without the sensor leaves the marker as it is.
 *
 * The marker is the flat location marker HomeActivity adds, so it turns with the map. Clearing the map
 * removes that marker: getMarker() then answers null, so the next marker HomeActivity adds after the
 * clear is handed over and turned from then on.
 */
public class MapOverlayManager {

    private static final String TAG = "MapOverlayManager";

    private final Activity activity;
    private final SensorManager sensorManager;
    private final Sensor orientationSensor;
    private boolean attached;
    private Marker marker;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Marker current = getMarker();
            if (current == null) {
                return;
            }
            // values[0] is the azimuth: degrees clockwise from north, for the phone held upright. With
            // the screen turned, the top of the screen points that many degrees further.
            float heading = (event.values[0] + screenRotation()) % 360;
            // The map turns a marker counter-clockwise by its angle.
            current.setRotateAngle((360 - heading) % 360);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @SuppressWarnings("deprecation")
    public MapOverlayManager(Activity activity) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void attach() {
        if (!attached && orientationSensor != null) {
            attached = sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
            Log2.logInfo(TAG, "attach: " + attached);
        }
    }

    public void detach() {
        if (attached) {
            sensorManager.unregisterListener(sensorListener, orientationSensor);
            attached = false;
            Log2.logInfo(TAG, "detach");
        }
    }

    /**
     * The marker being turned, or null when none was set or it has left the map.
     */
    public Marker getMarker() {
        if (marker != null && marker.isRemoved()) {
            return null;
        }
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    private int screenRotation() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
