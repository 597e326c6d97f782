// Plain stand-in for the Dahua NetSDK structure NET_PARAM.
package com.company.NetSDK;

public class NET_PARAM {
    public int nWaittime;
    public int nSearchRecordTime;
}
