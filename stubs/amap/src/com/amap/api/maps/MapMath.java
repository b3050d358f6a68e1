/* Part of the AMap stand-in (AMap's map engine does not run here), not an AMap class: the earth and
 * Web Mercator arithmetic that the stand-in's maps, location and route search share. World coordinates
 * x and y run from 0 to 1 (west to east, north to south); at zoom z the world is 256 * 2^z pixels wide. */
package com.amap.api.maps;

public final class MapMath {

    public static final double EARTH_RADIUS = 6371000.0;
    private static final double MAX_LATITUDE = 85.0511287798;

    private MapMath() {
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial compass bearing in degrees (0 = north, clockwise) from the first point to the second. */
    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLambda = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    public static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    public static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /**
     * The largest zoom at which the box between the two points fits into width x height pixels less the
     * padding on every side; maxZoom when the box has no extent.
     */
    public static float fitZoom(double lat1, double lng1, double lat2, double lng2, int width, int height,
                                int padding, float maxZoom) {
        double spanX = Math.abs(worldX(lng2) - worldX(lng1));
        double spanY = Math.abs(worldY(lat2) - worldY(lat1));
        double zoom = maxZoom;
        int usableWidth = Math.max(1, width - 2 * padding);
        int usableHeight = Math.max(1, height - 2 * padding);
        if (spanX > 0) {
            zoom = Math.min(zoom, Math.log(usableWidth / (256 * spanX)) / Math.log(2));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, Math.log(usableHeight / (256 * spanY)) / Math.log(2));
        }
        return (float) zoom;
    }
}
