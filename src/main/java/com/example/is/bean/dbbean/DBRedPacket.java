/*
 * Mutable record for one red packet row: message id, packet id, amount text, state, user and
 * school. The six-argument constructor fills everything except the row id, which stays null; the
 * seven-argument one delegates to it and then sets the id.
 */
package com.example.is.bean.dbbean;

/**
 * 抢过的红包（REDPACKET表的一行），state为1表示已拆开
 */
public class DBRedPacket {
    /**
     * Boxed so that a row without an id can hold null; state, by contrast, is a primitive and
     * always has a value.
     */
    private Long id;
    private String msgid;
    private String rpid;
    /**
     * Kept as text exactly as given; nothing here parses it or checks it as a number.
     */
    private String money;
    private long state;
    private String userid;
    private String schoolid;

    public DBRedPacket(Long id, String msgid, String rpid, String money, long state, String userid, String schoolid) {
        // Java requires the delegating call to come first, so id is assigned afterwards; the
        // shorter constructor never touches it.
        this(msgid, rpid, money, state, userid, schoolid);
        this.id = id;
    }

    public DBRedPacket(String msgid, String rpid, String money, long state, String userid, String schoolid) {
        this.msgid = msgid;
        this.rpid = rpid;
        this.money = money;
        this.state = state;
        this.userid = userid;
        this.schoolid = schoolid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getState() {
        return state;
    }

    public void setState(long state) {
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }
}
