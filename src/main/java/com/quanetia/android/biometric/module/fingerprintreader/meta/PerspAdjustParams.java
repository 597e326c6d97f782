/*
 * Decodes four unsigned 16-bit edge values from bytes 0-7 and keeps the raw bytes for
 * checkDataSum.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 透视校正参数（10 字节）：左、上、右、下各 16 位，8-9 校验
 */
public class PerspAdjustParams {
    private byte[] data;
    private int left, top, right, bottom;

    public void unPacket(byte[] res) {
        // For a 10-byte block the checksum compares bytes 8-9 with the sum of bytes 0-7;
        // checkDataSum is false before this runs.
        data = res.clone();
        left = Packets.u16(res, 0);
        top = Packets.u16(res, 2);
        right = Packets.u16(res, 4);
        bottom = Packets.u16(res, 6);
    }

    public boolean checkDataSum() {
        return Packets.checkSum(data);
    }

    public int getLeft() { return left; }

    public int getTop() { return top; }

    public int getRight() { return right; }

    public int getBottom() { return bottom; }
}
