// Plain stand-in for the Dahua NetSDK structure SDK_DEV_ENABLE_INFO.
package com.company.NetSDK;

public class SDK_DEV_ENABLE_INFO {
    public int[] IsFucEnable = new int[512];
}
