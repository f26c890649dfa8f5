package com.melmera.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The base of every API request: Gson turns it into a JSON object, the call adds method_name and
 * its parameters, and toBase64 encodes the text for the form field "data".
 */
public class Json {

    public static String toBase64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
