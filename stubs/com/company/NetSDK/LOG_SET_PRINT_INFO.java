// Plain stand-in for the Dahua NetSDK structure LOG_SET_PRINT_INFO.
package com.company.NetSDK;

public class LOG_SET_PRINT_INFO {
    public boolean bSetFilePath;
}
