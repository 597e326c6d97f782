// Stand-in for the IM SDK: the contact service of one account; profiles come from the IM cloud.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ImCloud;

public class IYWContactService {
    private IYWContactHeadClickListener headClickListener;
    private IYWCrossContactProfileCallback crossProfileCallback;

    /** The profiles of the ids that have a chat account, on the main looper (result[0]). */
    public void fetchUserProfile(final List<String> userIds, String appKey, final IWxCallback callback) {
        IMWorker.work(new Runnable() {
            @Override
            public void run() {
                final List<YWProfileInfo> list = new ArrayList<YWProfileInfo>();
                for (String id : userIds) {
                    Map<String, Object> u = ImCloud.user(id);
                    if (u != null) {
                        YWProfileInfo info = new YWProfileInfo();
                        info.userId = String.valueOf(u.get("imid"));
                        info.nick = String.valueOf(u.get("nickname"));
                        info.icon = String.valueOf(u.get("icon"));
                        list.add(info);
                    }
                }
                IMWorker.main(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(list);
                    }
                });
            }
        });
    }

    /** The app's profile first (cross-profile callback), else the IM cloud's; null for no account. */
    public IYWContact getContactProfileInfo(final String userId, final String appKey) {
        IYWContact contact = crossProfileCallback == null ? null : crossProfileCallback.onFetchContactInfo(userId, appKey);
        if (contact != null) {
            return contact;
        }
        final Map<String, Object> u = ImCloud.user(userId);
        return u == null ? null : new IYWContact() {
            public String getUserId() { return String.valueOf(u.get("imid")); }
            public String getAppKey() { return appKey; }
            public String getShowName() { return String.valueOf(u.get("nickname")); }
            public String getAvatarPath() { return String.valueOf(u.get("icon")); }
        };
    }

    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    public IYWContactHeadClickListener getContactHeadClickListener() {
        return headClickListener;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        crossProfileCallback = callback;
    }

    public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
        return crossProfileCallback;
    }

    /** The kit's screens read profiles afresh each time, so there is nothing cached to drop. */
    public void notifyContactProfileUpdate(String userId, String appKey) {
    }
}
