/*
 * Loads key-value settings from a Properties file in the app's assets and exposes two of its keys.
 * Each getter reloads and parses the whole file on every call; nothing is cached. Because any
 * failure yields an empty map, a missing file and a missing key both read as null.
 */
package com.sdk.douyou.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的配置文件 (drarotia.properties).
 */
public class GameCofigUtil {
    /** the SDK's own config file in the app's assets */
    public static final String CONFIG_FILE = "drarotia.properties";
    /** any value turns SDK logging on (absent in a release build) */
    public static final String KEY_DEBUG = "DY_DEBUG";
    /** ShanYan one-key login app id */
    public static final String KEY_SHANYAN_APP_ID = "DY_SHANYAN_APP_ID";

    /**
     * Reads a java.util.Properties file (UTF-8) from assets. Returns an empty map when the file is
     * absent or unreadable.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> result = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // Reading through a UTF-8 reader keeps non-ASCII values intact, where
            // load(InputStream) would decode the file as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            // Only entries whose key and value are both strings are copied into the plain map.
            for (String key : properties.stringPropertyNames()) {
                result.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            LogUtil.debug("读取配置文件失败 " + fileName + " : " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The DY_DEBUG value of drarotia.properties, or null when the key is absent.
     */
    public static String getIsDebug(Context context) {
        return getAssetPropConfig(context, CONFIG_FILE).get(KEY_DEBUG);
    }

    /**
     * The DY_SHANYAN_APP_ID value of drarotia.properties, or null when the key is absent.
     */
    public static String getShanYanAppId(Context context) {
        return getAssetPropConfig(context, CONFIG_FILE).get(KEY_SHANYAN_APP_ID);
    }
}
