/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

import java.util.HashMap;
import java.util.Map;

/** The game's settings, handed in by the game. */
public class PoolSdkConfig {
    private static final Map<String, String> configs = new HashMap<>();

    public static void setConfig(String key, String value) {
        configs.put(key, value);
    }

    public static String getConfigByKey(String key) {
        return configs.get(key);
    }
}
