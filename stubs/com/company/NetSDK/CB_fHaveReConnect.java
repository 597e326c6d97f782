// Plain stand-in for the Dahua NetSDK callback CB_fHaveReConnect.
package com.company.NetSDK;

public interface CB_fHaveReConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
