// Stand-in for the IM SDK: the kit of one IM account: its services and its screens.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alibaba.mobileim.kit.ConversationActivity;
import com.alibaba.mobileim.kit.ConversationFragment;
import com.alibaba.mobileim.tribe.IYWTribeService;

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

    public IYWTribeService getTribeService() {
        return imCore.tribeService;
    }

    /** The logged-in account as the kit names it. */
    public UserContext getUserContext() {
        return new UserContext();
    }

    public class UserContext {
        /** The account's id without the app key. */
        public String getShortUserId() {
            return imCore.getLoginUserId();
        }
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return imCore.contactService.getCrossContactProfileCallback();
    }

    /** The app's profile source for its own app key: the app sets none. */
    public IYWContactProfileCallback getProfileCallback() {
        return null;
    }

    public IYWContactService getContactService() {
        return imCore.contactService;
    }

    public IYWConversationService getConversationService() {
        return imCore.getConversationService();
    }

    /** The kit's screens are started from the app's process, as the SDK's are. */
    private static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent screen(Class<?> activity) {
        return new Intent(app(), activity).putExtra(ChattingActivity.EXTRA_USER, imCore.getLoginUserId())
                .putExtra(ChattingActivity.EXTRA_APPKEY, imCore.getAppKey());
    }

    /** The chatting screen with another account. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return screen(ChattingActivity.class).putExtra(ChattingActivity.EXTRA_TARGET, userId);
    }

    /** The chatting screen of a tribe. */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        return screen(ChattingActivity.class).putExtra(ChattingActivity.EXTRA_TRIBE, tribeId);
    }

    public Intent getConversationActivityIntent() {
        return screen(ConversationActivity.class);
    }

    public Fragment getConversationFragment() {
        Fragment f = new ConversationFragment();
        f.setArguments(screen(ConversationActivity.class).getExtras());
        return f;
    }
}
