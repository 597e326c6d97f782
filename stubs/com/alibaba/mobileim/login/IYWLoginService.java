// Stand-in for the IM SDK: the login service of one account, checked by the IM cloud.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.IYWConnectionListener;
import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ImCloud;

public class IYWLoginService implements ImCloud.Session {
    private final String userId;
    private final IYWConversationService conversationService;
    private volatile boolean loggedIn;
    private final List<IYWConnectionListener> connectionListeners = new CopyOnWriteArrayList<IYWConnectionListener>();

    public IYWLoginService(String userId, IYWConversationService conversationService) {
        this.userId = userId;
        this.conversationService = conversationService;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Logs in with the password the school server handed out; the answer comes on the main looper. */
    public void login(final String password, final IWxCallback callback) {
        IMWorker.work(new Runnable() {
            @Override
            public void run() {
                final boolean ok = ImCloud.login(userId, password, IYWLoginService.this);
                if (ok) {
                    // a new login reloads the conversations from the cloud
                    conversationService.stop();
                    conversationService.start();
                    loggedIn = true;
                }
                IMWorker.main(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "wrong IM account or password");
                        }
                    }
                });
            }
        });
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** The account logged in on another device: this one is logged out and told so. */
    @Override
    public void onKicked() {
        if (!loggedIn) {
            return;
        }
        loggedIn = false;
        conversationService.stop();
        IMWorker.main(new Runnable() {
            @Override
            public void run() {
                for (IYWConnectionListener l : connectionListeners) {
                    l.onDisconnect(IYWConnectionListener.KICKED_OFF, "logged in on another device");
                }
            }
        });
    }

    /** Logs out; the callback comes later on the main looper, as the SDK's does. */
    public void logout(final IWxCallback callback) {
        if (loggedIn) {
            conversationService.stop();
        }
        loggedIn = false;
        IMWorker.main(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
