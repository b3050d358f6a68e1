/* Stand-in for AMap's InputtipsQuery (AMap's search servers are not reachable here): the typed keyword and
 * the city whose places come first. */
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
