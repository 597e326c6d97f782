// Plain stand-in for the Dahua NetSDK structure SDK_DEV_FUNC.
package com.company.NetSDK;

public class SDK_DEV_FUNC {
    public static final int EN_PLAYBACK_SPEED_CTRL = 15;
    public static final int EN_SCHEDULE = 16;
}
