// Stand-in for the IM SDK: the login service of one account.
package com.alibaba.mobileim.login;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Logs out; the callback comes later on the main looper, as the SDK's does. */
    public void logout(final IWxCallback callback) {
        loggedIn = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
