/* Part of the AMap stand-in (AMap's search servers are not reachable here), not an AMap class: the small
 * place list shipped beside the stand-in (amap-places.txt on the class path) that Inputtips and PoiSearch
 * search and whose nearest entry names the place of a location fix. */
package com.amap.api.services.core;

import com.amap.api.maps.MapMath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

    private static final String RESOURCE = "/amap-places.txt";

    private static List<Place> places;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(read());
        }
        return places;
    }

    /** The place closest to the point. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = MapMath.distance(latitude, longitude, place.latitude, place.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    private static List<Place> read() {
        InputStream in = PlaceList.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("AMap stand-in: " + RESOURCE + " is not on the class path");
        }
        List<Place> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|", -1);
                    list.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5],
                            Double.parseDouble(f[6]), Double.parseDouble(f[7]), f[8]));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("AMap stand-in: cannot read " + RESOURCE, e);
        }
        return list;
    }

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final double latitude;
        public final double longitude;
        public final String direction;

        Place(String name, String province, String city, String cityCode, String district, String adCode,
              double latitude, double longitude, String direction) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.adCode = adCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.direction = direction;
        }

        /** The city's own area code: the district code with its last two digits 00. */
        public String cityAdCode() {
            return adCode.substring(0, 4) + "00";
        }

        /**
         * Whether the place lies in the city, given as its name (with or without the trailing 市), its
         * telephone city code or its area code. An empty city means anywhere.
         */
        public boolean inCity(String query) {
            if (query == null || query.trim().isEmpty()) {
                return true;
            }
            String q = query.trim();
            return q.equals(city) || q.equals(city.replaceAll("市$", "")) || q.equals(cityCode)
                    || q.equals(cityAdCode());
        }

        /** Whether the keyword occurs in the name or the district (letters in any case). */
        public boolean matches(String keyword) {
            String k = keyword == null ? "" : keyword.trim().toLowerCase();
            return name.toLowerCase().contains(k) || district.contains(k);
        }

        /** Province, city (when it is not the province) and district, as in 广东省深圳市南山区. */
        public String fullDistrict() {
            return province + (province.equals(city) ? "" : city) + district;
        }
    }
}
