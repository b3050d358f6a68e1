/* Stand-in for OkGo 2.x's HttpHeaders (com.lzy.okgo, not served here): an ordered set of request headers, one
 * value per name; a later put of the same name replaces the value. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public void putAll(HttpHeaders other) {
        headers.putAll(other.headers);
    }

    public Set<String> names() {
        return headers.keySet();
    }

    public String get(String key) {
        return headers.get(key);
    }
}
