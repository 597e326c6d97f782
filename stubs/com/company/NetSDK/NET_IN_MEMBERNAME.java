// Plain stand-in for the Dahua NetSDK structure NET_IN_MEMBERNAME.
package com.company.NetSDK;

public class NET_IN_MEMBERNAME {
    public String szCommand;
}
