/*
 * Decodes an exposure block into five unsigned 16-bit values and keeps the raw bytes for
 * checkDataSum.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 曝光参数（12 字节）：曝光值、红、绿 1、绿 2、蓝增益各 16 位，10-11 校验
 */
public class ExposureParams {
    private byte[] data;
    private int sensorExposure, sensorRedGain, sensorGreenGain1, sensorGreenGain2, sensorBlueGain;

    public void unPacket(byte[] res) {
        // For a 12-byte block, checkDataSum compares the sum of bytes 0-9 with bytes 10-11, since
        // it always uses the last two bytes.
        data = res.clone();
        sensorExposure = Packets.u16(res, 0);
        sensorRedGain = Packets.u16(res, 2);
        sensorGreenGain1 = Packets.u16(res, 4);
        sensorGreenGain2 = Packets.u16(res, 6);
        sensorBlueGain = Packets.u16(res, 8);
    }

    public boolean checkDataSum() {
        // Returns false if unPacket was never called.
        return Packets.checkSum(data);
    }

    public int getSensorExposure() { return sensorExposure; }

    public int getSensorRedGain() { return sensorRedGain; }

    public int getSensorGreenGain1() { return sensorGreenGain1; }

    public int getSensorGreenGain2() { return sensorGreenGain2; }

    public int getSensorBlueGain() { return sensorBlueGain; }
}
