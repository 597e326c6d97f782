// Plain stand-in for the Dahua NetSDK structure FinalVar.
package com.company.NetSDK;

public class FinalVar {
    public static final String CFG_CMD_HDVR_DSP = "DSPEncodeCap";
    public static final String CFG_CAP_ALARM = "alarm.getAlarmCaps";
}
