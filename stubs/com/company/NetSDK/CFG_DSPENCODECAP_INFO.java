// Plain stand-in for the Dahua NetSDK structure CFG_DSPENCODECAP_INFO.
package com.company.NetSDK;

public class CFG_DSPENCODECAP_INFO {
    public int dwStreamCap;
}
