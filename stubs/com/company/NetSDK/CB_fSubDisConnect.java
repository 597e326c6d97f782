// Plain stand-in for the Dahua NetSDK callback CB_fSubDisConnect.
package com.company.NetSDK;

public interface CB_fSubDisConnect {
    void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle, long lLoginID);
}
