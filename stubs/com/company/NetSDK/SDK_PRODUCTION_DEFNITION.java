// Plain stand-in for the Dahua NetSDK structure SDK_PRODUCTION_DEFNITION.
package com.company.NetSDK;

public class SDK_PRODUCTION_DEFNITION {
    public int nVideoInChannel;
    public int nMaxRemoteInputChannels;
}
