// Plain stand-in for the Dahua NetSDK callback CB_fMessageCallBack.
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object pBuf, String pchDVRIP, int nDVRPort);
}
