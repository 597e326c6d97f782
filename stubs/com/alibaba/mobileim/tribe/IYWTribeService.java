// Stand-in for the IM SDK: the tribe service of one account; tribes come from the IM cloud.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ImCloud;

public class IYWTribeService {
    private final String userId;
    private final Map<Long, YWTribe> tribes = new HashMap<Long, YWTribe>();

    public IYWTribeService(String userId) {
        this.userId = userId;
    }

    /** Refreshes the cached tribe from the cloud row; null when the account is not in it. */
    private synchronized YWTribe load(long tribeId) {
        Map<String, Object> row = ImCloud.tribe(tribeId);
        if (row == null || !ImCloud.tribesOf(userId).contains(row)) {
            tribes.remove(tribeId);
            return null;
        }
        YWTribe tribe = tribes.get(tribeId);
        if (tribe == null) {
            tribe = new YWTribe(tribeId);
            tribes.put(tribeId, tribe);
        }
        tribe.update(String.valueOf(row.get("name")), row.get("notice") == null ? "" : String.valueOf(row.get("notice")),
                ImCloud.msgRecType(tribeId, userId));
        return tribe;
    }

    /** The account's tribes (result[0], a List of YWTribe), handed over on the main looper. */
    public void getAllTribesFromServer(final IWxCallback callback) {
        IMWorker.work(new Runnable() {
            @Override
            public void run() {
                final List<YWTribe> list = new ArrayList<YWTribe>();
                for (Map<String, Object> row : ImCloud.tribesOf(userId)) {
                    list.add(load(Long.parseLong(String.valueOf(row.get("tribeid")))));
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

    /**
     * One tribe (result[0]). Answered on the IM thread, not the main looper: the group list waits
     * for these answers inside its main-thread callback, and the group screen asks in onCreate.
     */
    public void getTribeFromServer(final IWxCallback callback, final long tribeId) {
        IMWorker.answerOnWorker(new Runnable() {
            @Override
            public void run() {
                YWTribe tribe = load(tribeId);
                if (tribe == null) {
                    callback.onError(-1, "tribe not found: " + tribeId);
                } else {
                    callback.onSuccess(tribe);
                }
            }
        });
    }

    public synchronized YWTribe getTribe(long tribeId) {
        return tribes.get(tribeId);
    }

    public void unblockTribe(YWTribe tribe, IWxCallback callback) {
        setMsgRecType(tribe, 1, callback);
    }

    public void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback) {
        setMsgRecType(tribe, 2, callback);
    }

    /** Stores the flag in the cloud, refreshes the tribe, then answers on the IM thread. */
    private void setMsgRecType(final YWTribe tribe, final int type, final IWxCallback callback) {
        IMWorker.work(new Runnable() {
            @Override
            public void run() {
                if (tribe != null && ImCloud.setMsgRecType(tribe.getTribeId(), userId, type)) {
                    load(tribe.getTribeId());
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "not a member");
                }
            }
        });
    }

    /** Renames a tribe the account is in and sets its notice. */
    public void modifyTribeInfo(final IWxCallback callback, final long tribeId, final String name, final String notice) {
        IMWorker.work(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> row = ImCloud.tribe(tribeId);
                boolean ok = row != null && ImCloud.tribesOf(userId).contains(row);
                if (ok) {
                    row.put("name", name);
                    row.put("notice", notice);
                    load(tribeId);
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onError(-1, "not a member");
                    }
                }
            }
        });
    }
}
