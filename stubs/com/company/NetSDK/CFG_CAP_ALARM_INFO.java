// Plain stand-in for the Dahua NetSDK structure CFG_CAP_ALARM_INFO.
package com.company.NetSDK;

public class CFG_CAP_ALARM_INFO {
}
