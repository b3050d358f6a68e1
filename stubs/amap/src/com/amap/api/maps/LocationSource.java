/* Stand-in for AMap's LocationSource (AMap's map engine does not run here): the app's own source of the
 * "my location" fixes; the map activates it with a listener for the fixes when the location layer is
 * switched on, and deactivates it when the layer is switched off. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
