// Stand-in for ShareSDK (can't be had): a platform's stored sign-in data (none without the platform's app).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }
}
