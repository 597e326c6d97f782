/*
 * Decodes two unsigned 16-bit coordinates from bytes 0-3; no raw copy is kept, so there is no
 * checksum test.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 防假检测区参考点（4 字节）：X、Y 各 16 位，无校验
 */
public class FakeDectRectParams {
    private int stripeReferencePointX, stripeReferencePointY;

    public void unPacket(byte[] res) {
        // Any bytes after offset 3 are ignored.
        stripeReferencePointX = Packets.u16(res, 0);
        stripeReferencePointY = Packets.u16(res, 2);
    }

    public int getStripe_Reference_Point_X() { return stripeReferencePointX; }

    public int getStripe_Reference_Point_Y() { return stripeReferencePointY; }
}
