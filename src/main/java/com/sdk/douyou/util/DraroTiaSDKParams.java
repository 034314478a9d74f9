/*
 * A read-only lookup over a map of string config values, with an int view of a value.
 */
package com.sdk.douyou.util;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk参数配置 (the values of drarotia.properties).
 */
public class DraroTiaSDKParams {
    /**
     * Holds the caller's map itself, not a copy, so later changes to that map are seen here; it is
     * never null.
     */
    private final Map<String, String> configs;

    public DraroTiaSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    /**
     * The value of the key, or null when absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * The value parsed as an int. Throws NumberFormatException when the key is absent or the
     * value is not a number.
     */
    public int getInt(String key) {
        String value = configs.get(key);
        if (value == null) {
            throw new NumberFormatException("no value for " + key);
        }
        // Surrounding spaces are trimmed first, so " 30 " gives 30.
        return Integer.parseInt(value.trim());
    }
}
