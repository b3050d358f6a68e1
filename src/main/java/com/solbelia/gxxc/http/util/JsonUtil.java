package com.solbelia.gxxc.http.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson parsing for the HTTP callbacks.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Reads one JSON value of the given type from the reader. Malformed JSON or a value of the wrong shape
     * throws Gson's JsonParseException.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }
}
