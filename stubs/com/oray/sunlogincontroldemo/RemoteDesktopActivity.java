// Stand-in for the remote desktop plug-in's viewer screen (can't be had): there is no remote desktop to show.
package com.oray.sunlogincontroldemo;

import android.app.Activity;

public class RemoteDesktopActivity extends Activity {
}
