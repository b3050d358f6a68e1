/* Stand-in for AMap's AMapLocationClientOption (AMap's location service does not run here): how a client
 * locates. The stand-in's fix comes from a setting, so the options are only kept. */
package com.amap.api.location;

public class AMapLocationClientOption {

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean sensorEnable;

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    public void setSensorEnable(boolean enable) {
        this.sensorEnable = enable;
    }

    public enum AMapLocationMode {
        /** Network and GPS (the name is spelt so in AMap's API). */
        Hight_Accuracy
    }
}
