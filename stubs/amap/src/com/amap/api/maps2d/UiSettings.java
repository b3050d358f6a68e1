/* Stand-in for AMap's 2D UiSettings (AMap's map engine does not run here): whether the zoom buttons are
 * shown and where the logo sits; nothing is drawn here, so the settings are only kept. */
package com.amap.api.maps2d;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private int logoPosition;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        this.logoPosition = position;
    }
}
