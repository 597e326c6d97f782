// Plain stand-in for the Dahua NetSDK structure DEV_PLAY_RESULT.
package com.company.NetSDK;

public class DEV_PLAY_RESULT {
}
