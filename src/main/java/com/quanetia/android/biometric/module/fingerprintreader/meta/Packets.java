/*
 * Little-endian 16-bit read and trailing-checksum test shared by the parameter blocks.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * EEPROM 参数块的读法：16 位小端数值；带校验的块最后两字节为前面所有字节之和的低 16 位
 */
class Packets {
    static int u16(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
    }

    static boolean checkSum(byte[] b) {
        if (b == null || b.length < 2) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < b.length - 2; i++) {
            sum += b[i] & 0xFF;
        }
        // E.g. eight bytes summing to 300 (0x012C) must be followed by 0x2C, 0x01; a larger sum
        // keeps only its low 16 bits.
        return (sum & 0xFFFF) == u16(b, b.length - 2);
    }
}
