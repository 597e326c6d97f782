// Plain stand-in for the Dahua NetSDK structure SDKDEV_DSP_ENCODECAP_EX.
package com.company.NetSDK;

public class SDKDEV_DSP_ENCODECAP_EX {
    public int dwStreamCap;
}
