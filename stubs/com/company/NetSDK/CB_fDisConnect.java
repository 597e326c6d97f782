// Plain stand-in for the Dahua NetSDK callback CB_fDisConnect.
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
