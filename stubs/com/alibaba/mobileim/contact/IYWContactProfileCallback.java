// Stand-in for the IM SDK: the app's source of profiles of its own app key's accounts.
package com.alibaba.mobileim.contact;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);
}
