/*
 * Registers two callbacks on the IM SDK's contact service: a head-click listener that opens a
 * user-detail screen, and a cross-contact profile provider backed by a static map from user ID to
 * contact. On a cache miss the provider caches a placeholder whose nickname is the user ID,
 * returns it at once and fetches the real profile asynchronously. On success the entry is replaced
 * and the SDK is notified of the update; on error the placeholder is removed. initProfileCallback
 * needs LoginSampleHelper to already hold an IMKit, because with none it registers nothing.
 */
package com.example.is.utils.chat;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息自定义示例<br/>
 * 注册头像点击回调，并通过CrossContactProfileCallback提供用户资料，资料缓存在本地Map中，未命中时异步获取后通知更新<br/>
 */
public class UserProfileSampleHelper {
    private static final String TAG = UserProfileSampleHelper.class
            .getSimpleName();

    /**
     * Keyed by the user ID the SDK asked for and shared by every lookup and fetch callback; while
     * a fetch is pending it holds the placeholder, so repeated lookups for that ID return it
     * without starting another fetch.
     */
    private static Map<String, IYWContact> mUserInfo = new HashMap<String, IYWContact>();

    /**
     * When false, initProfileCallback registers neither callback.
     */
    private static boolean enableUseLocalUserProfile = true;

    public static void initProfileCallback() {
        if (enableUseLocalUserProfile) {
            final YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
            // Without an IMKit nothing is registered, and initProfileCallback has to be called
            // again once one exists.
            if (mIMKit != null) {
                final IYWContactService contactManager = mIMKit
                        .getContactService();
                // 头像点击回调
                contactManager
                        .setContactHeadClickListener(new IYWContactHeadClickListener() {
                        @Override
                        public void onUserHeadClick(Fragment fragment, YWConversation conversation, String huanxinID, String appKey, boolean isFromConversationList) {
                            // Null IDs and the literal IDs "9999" and "系统消息" are skipped, so
                            // clicking those heads opens nothing.
                            if (huanxinID != null && !huanxinID.equals("9999") && !huanxinID.equals("系统消息")) {
                                Map<String, String> map = new HashMap<String, String>();
                                // In a group chat only the ID and app key are passed, with the ID
                                // upper-cased, e.g. "abc12" becomes "ABC12"; nickname and avatar
                                // are added only for one-to-one chats. Any other body type leaves
                                // the map empty, yet gotoUserInfo is still called with it.
                                if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                                    map.put("huanxinID", huanxinID.toUpperCase());
                                    map.put("appkey", appKey);
                                } else if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                                    YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                                    IYWContact contact = conversationBody.getContact();
                                    map.put("huanxinID", huanxinID);
                                    map.put("huanxinNick", contact.getShowName());
                                    map.put("huanxinImg", contact.getAvatarPath());
                                    map.put("appkey", appKey);
                                }
                                //跳转到用户详细信息界面
                                YWOperationUtil.gotoUserInfo(map, fragment.getContext());
                            }
                        }

                        @Override
                        public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
                        }

                        @Override
                        public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
                        }
                    });

                contactManager
                        .setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

                            @Override
                            public void updateContactInfo(Contact contact) {

                            }

                            @Override
                            public Intent onShowProfileActivity(String userId,
                                                                String appKey) {
                                // No custom profile Intent is supplied for any user.
                                return null;
                            }

                            @Override
                            public IYWContact onFetchContactInfo(
                                    final String userId, final String appKey) {
                                // isNeedSpecialHandleAccount returns false for every account, so
                                // this returns null; the cache and fetch below run only when that
                                // check returns true.
                                if (!isNeedSpecialHandleAccount(userId, appKey))
                                    return null;
                                else {
                                    // A hit returns either the fetched profile or, while its fetch
                                    // is still pending, the placeholder.
                                    IYWContact profile = mUserInfo.get(userId);
                                    if (profile != null) {
                                        YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! "
                                                + profile.toString());
                                        return profile;
                                    } else {
                                        // 先返回以userId作昵称的占位资料，再异步获取真实资料
                                        profile = new UserInfo(userId, null, userId,
                                                appKey);
                                        // Cached before the fetch starts; until the fetch succeeds
                                        // this contact's show name is the ID itself, e.g. "u100",
                                        // and its avatar path is null.
                                        mUserInfo.put(userId, profile);
                                        final List<String> uids = new ArrayList<String>();
                                        uids.add(userId);
                                        YWLog.d(TAG + "@profile",
                                                "onFetchContactInfo Not-Hit! fetchUserProfile"
                                                        + " " + userId);
                                        // The callbacks capture userId and appKey, which is why
                                        // both parameters are final.
                                        contactManager.fetchUserProfile(uids,
                                                appKey, new IWxCallback() {
                                                    @Override
                                                    public void onSuccess(Object... result) {
                                                        if (result != null
                                                                && result.length > 0) {
                                                            // Only the first profile is used, matching the
                                                            // single ID in the request list.
                                                            List<YWProfileInfo> profileList = (List<YWProfileInfo>) result[0];
                                                            // An empty list leaves the placeholder cached, so
                                                            // later lookups keep returning it and no new fetch
                                                            // is made for that ID.
                                                            if (profileList.size() > 0) {
                                                                YWProfileInfo info = profileList
                                                                        .get(0);
                                                                // Nick and icon come from the fetched profile, while
                                                                // the user ID and app key are the requested ones
                                                                // rather than the profile's.
                                                                IYWContact contact = new UserInfo(
                                                                        info.nick, info.icon, userId,
                                                                        appKey);
                                                                // The placeholder is removed under the requested id,
                                                                // and the result is stored under the requested id.
                                                                // Example: a request for "abc" that returns userId
                                                                // "ABC" caches the result under "abc", so a later
                                                                // lookup of "abc" hits. The
                                                                // update notice uses the requested id.
                                                                mUserInfo.remove(userId); // 原始
                                                                mUserInfo.put(userId,
                                                                        contact);
                                                                YWLog.d(TAG + "@profile",
                                                                        "fetchUserProfile notifyContactProfileUpdate! "
                                                                                + contact
                                                                                .toString());
                                                                // Sent only after the map holds the new contact, so
                                                                // any lookup made after the notice finds the fetched
                                                                // profile, not the placeholder.
                                                                contactManager
                                                                        .notifyContactProfileUpdate(
                                                                                contact.getUserId(),
                                                                                appKey);
                                                            }
                                                        }
                                                    }

                                                    // Removing the placeholder makes the next
                                                    // onFetchContactInfo for this ID miss and start a
                                                    // new fetch.
                                                    @Override
                                                    public void onError(int code, String info) {
                                                        // 获取失败时移除占位资料
                                                        mUserInfo.remove(userId);
                                                    }

                                                    @Override
                                                    public void onProgress(int progress) {
                                                    }
                                                });
                                        // Returned synchronously; the real profile replaces it
                                        // later in the map through the success callback.
                                        return profile;
                                    }
                                }
                            }

                        });
            }
        }
    }

    /**
     * Plain value holder for IYWContact; the constructor takes nick, avatar path, user ID and app
     * key in that order, so the placeholder passes the ID as both nick and user ID.
     */
    private static class UserInfo implements IYWContact {

        public UserInfo(String userNick, String avatarPath, String userId,
                        String appKey) {
            mUserNick = userNick;
            mAvatarPath = avatarPath;
            mUserId = userId;
            mAppKey = appKey;
        }

        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        private int mLocalResId;

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero local resource ID takes precedence and is returned as its decimal string,
            // e.g. 42 yields "42"; at 0 the stored path, possibly null, is returned.
            if (mLocalResId != 0)
                return mLocalResId + "";
            else
                return mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            // Used by the debug logs above and prints every field, including mLocalResId.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UserInfo{");
            stringBuilder.append("mUserNick='").append(mUserNick).append('\'');
            stringBuilder.append(", mAvatarPath='").append(mAvatarPath)
                    .append('\'');
            stringBuilder.append(", mUserId='").append(mUserId).append('\'');
            stringBuilder.append(", mAppKey='").append(mAppKey).append('\'');
            stringBuilder.append(", mLocalResId=").append(mLocalResId);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    /**
     * 是否需要为该账号自定义昵称和头像
     */
    private static boolean isNeedSpecialHandleAccount(String userid,
                                                      String appkey) {
        // Constant false for any user ID and app key.
        return false;
    }
}
