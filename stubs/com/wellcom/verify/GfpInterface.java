// Stand-in for the Bluetooth fingerprint reader SDK: no reader is paired here.
package com.wellcom.verify;

public class GfpInterface {
    public int fpiConnectBT(String name) {
        return -1;
    }
}
