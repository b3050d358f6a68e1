/* Stand-in for AMap's 2D AMapException (AMap's map engine does not run here): the error type of the 2D
 * map's calls. Unchecked here; the stand-in's 2D calls raise none. */
package com.amap.api.maps2d;

public class AMapException extends RuntimeException {

    public AMapException(String message) {
        super(message);
    }
}
