// Stand-in for the IM SDK: the kit of one IM account (no IM cloud here).
package com.alibaba.mobileim;

public class YWIMKit {
    private final YWIMCore imCore;
    private int shortcutBadger;

    public YWIMKit(String userId, String appKey) {
        imCore = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /** The unread count the kit shows on the launcher icon. */
    public void setShortcutBadger(int count) {
        shortcutBadger = count;
    }
}
