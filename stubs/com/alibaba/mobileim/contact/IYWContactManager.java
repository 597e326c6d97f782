// Stand-in for the IM SDK: the contacts the IM core knows.
package com.alibaba.mobileim.contact;

public class IYWContactManager {
    private final IYWContactService contactService;
    private final String appKey;

    public IYWContactManager(IYWContactService contactService, String appKey) {
        this.contactService = contactService;
        this.appKey = appKey;
    }

    /** The IM cloud's contact of the account, or null. */
    public IYWContact getWXIMContact(String userId) {
        return contactService.getContactProfileInfo(userId, appKey);
    }
}
