// Stand-in for the IM SDK: a tribe (group) as the account last fetched it.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;
    private String tribeName;
    private String tribeNotice;
    private int msgRecType;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
    }

    /** Takes the values the IM cloud gave. */
    public void update(String name, String notice, int msgRecType) {
        tribeName = name;
        tribeNotice = notice;
        this.msgRecType = msgRecType;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getTribeNotice() {
        return tribeNotice;
    }

    /** 1: receive and alert, 2: receive without alert. */
    public int getMsgRecType() {
        return msgRecType;
    }
}
