/*
 * Pairs a monitor menu item's name, kept in right, with a times value; both are plain strings with
 * getters and setters.
 */
package com.example.is.bean.monitor;

/**
 * monitor menu item's
 */
public class MemInfo {
    //menu item's name
    private String right;
    //times
    private String times;

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
