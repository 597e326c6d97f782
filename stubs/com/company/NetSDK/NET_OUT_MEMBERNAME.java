// Plain stand-in for the Dahua NetSDK structure NET_OUT_MEMBERNAME.
package com.company.NetSDK;

public class NET_OUT_MEMBERNAME {
    public final String[] szNames;
    
    public NET_OUT_MEMBERNAME(int nCount, int nLen) {
        szNames = new String[nCount];
    }
}
