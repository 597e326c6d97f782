/*
 * Decodes six single-byte brightness values and keeps the raw bytes for checkDataSum.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 灯光亮度参数（10 字节）：主灯 1/2、侧灯 1/2、防假灯 1/2 各 1 字节，6-7 保留，8-9 校验
 */
public class LedParams {
    private byte[] data;
    private int main1LED, main2LED, side1LED, side2LED, anti1LED, anti2LED;

    public void unPacket(byte[] res) {
        // Bytes 6-7 are kept in the copy, and so count toward the checksum, but are not decoded.
        data = res.clone();
        // Masking makes each value unsigned: a stored 0xC8 reads as 200, not -56.
        main1LED = res[0] & 0xFF;
        main2LED = res[1] & 0xFF;
        side1LED = res[2] & 0xFF;
        side2LED = res[3] & 0xFF;
        anti1LED = res[4] & 0xFF;
        anti2LED = res[5] & 0xFF;
    }

    /**
     * Returns false before unPacket runs.
     */
    public boolean checkDataSum() {
        return Packets.checkSum(data);
    }

    public int getMain1LED() { return main1LED; }

    public int getMain2LED() { return main2LED; }

    public int getSide1LED() { return side1LED; }

    public int getSide2LED() { return side2LED; }

    public int getAnti1LED() { return anti1LED; }

    public int getAnti2LED() { return anti2LED; }
}
