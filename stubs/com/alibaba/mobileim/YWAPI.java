// Stand-in for the IM SDK: the entry that hands out the kit of an IM account.
package com.alibaba.mobileim;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final Map<String, YWIMKit> KITS = new HashMap<String, YWIMKit>();
    private static String appKey;

    /** One kit per account and app key: asking again gives the same (maybe logged-in) kit. */
    public static synchronized YWIMKit getIMKitInstance(String userId, String key) {
        appKey = key;
        String id = (userId == null ? "" : userId.toLowerCase()) + "@" + key;
        YWIMKit kit = KITS.get(id);
        if (kit == null) {
            kit = new YWIMKit(userId == null ? "" : userId.toLowerCase(), key);
            KITS.put(id, kit);
        }
        return kit;
    }

    /** The app key of the last kit handed out. */
    public static synchronized String getAppKey() {
        return appKey;
    }

    public static void enableSDKLogOutput(boolean enable) {
    }
}
