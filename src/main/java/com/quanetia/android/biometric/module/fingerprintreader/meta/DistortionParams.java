/*
 * Decodes a distortion block into twelve unsigned 16-bit fields and keeps a copy of the raw bytes
 * so checkDataSum can test the trailing checksum afterwards.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 畸变校正参数（30 字节）：原图宽高、目标宽高（宽的高 4 位为标志）、四角坐标，各 16 位；24-27 保留，28-29 校验
 */
public class DistortionParams {
    private byte[] data;
    private int orgWidth, orgHeight, dstWidth, dstHeight;
    private int leftTopX, leftTopY, rightTopX, rightTopY, leftBottomX, leftBottomY, rightBottomX, rightBottomY;

    public void unPacket(byte[] res) {
        // Cloned, so later writes to the caller's array leave the checksum test unaffected; a null
        // array throws NullPointerException here.
        data = res.clone();
        // Little-endian: bytes 0x40, 0x01 at offset 0 give orgWidth 0x0140 = 320; offsets up to 23
        // are read, so a shorter array throws ArrayIndexOutOfBoundsException.
        orgWidth = Packets.u16(res, 0);
        orgHeight = Packets.u16(res, 2);
        dstWidth = Packets.u16(res, 4);
        dstHeight = Packets.u16(res, 6);
        leftTopX = Packets.u16(res, 8);
        leftTopY = Packets.u16(res, 10);
        rightTopX = Packets.u16(res, 12);
        rightTopY = Packets.u16(res, 14);
        leftBottomX = Packets.u16(res, 16);
        leftBottomY = Packets.u16(res, 18);
        rightBottomX = Packets.u16(res, 20);
        rightBottomY = Packets.u16(res, 22);
    }

    /**
     * Returns false until unPacket has run, because data is still null.
     */
    public boolean checkDataSum() {
        return Packets.checkSum(data);
    }

    public int getOrgWidth() { return orgWidth; }

    public int getOrgHeight() { return orgHeight; }

    public int getDstWidth() { return dstWidth; }

    /**
     * Changes only the field; the saved bytes, and so checkDataSum, stay as read.
     */
    public void setDstWidth(int dstWidth) { this.dstWidth = dstWidth; }

    public int getDstHeight() { return dstHeight; }

    public int getLeftTopX() { return leftTopX; }

    public int getLeftTopY() { return leftTopY; }

    public int getRightTopX() { return rightTopX; }

    public int getRightTopY() { return rightTopY; }

    public int getLeftBottomX() { return leftBottomX; }

    public int getLeftBottomY() { return leftBottomY; }

    public int getRightBottomX() { return rightBottomX; }

    public int getRightBottomY() { return rightBottomY; }
}
