/*
 * Holds six integer values that UnPacket reads from a byte buffer and exposes them through
 * getters; every value stays 0 until UnPacket runs.
 */
package com.quanetia.android.biometric.module.fingerprintreader.meta;

/**
 * 防假手指封装数据类
 *
 */

public class FakeAntiData {

	int d1;
	int d2;
	int d3;
	int c1;
	int r1;
	int status;

	public int getD1() {
		return d1;
	}

	public int getD2() {
		return d2;
	}

	public int getD3() {
		return d3;
	}

	public int getC1() {
		return c1;
	}

	public int getR1() {
		return r1;
	}

	public int getStatus() {
		return status;
	}

	// Reads six little-endian 32-bit values in order: d1, d2, d3, c1, r1, status
	public void UnPacket(byte[] res) {
		// res must hold at least 24 bytes; a shorter array throws ArrayIndexOutOfBoundsException
		// partway through, leaving the fields read before it already set.
		int offset = 0;
		d1 = res[offset++] & 0xFF;
		// Each byte is sign-extended to int before the shift, so the mask drops the extra high
		// bits: byte 0x80 becomes 0xFFFFFF80, shifts to 0xFFFF8000 and is masked to 0x8000.
		d1 += ((res[offset++] << 8) & 0xFF00);
		d1 += ((res[offset++] << 16) & 0xFF0000);
		// The fourth byte fills the sign bit, so bytes 01 00 00 80 give 0x80000001, a negative
		// int.
		d1 += ((res[offset++] << 24) & 0xFF000000);

		d2 = res[offset++] & 0xFF;
		d2 += ((res[offset++] << 8) & 0xFF00);
		d2 += ((res[offset++] << 16) & 0xFF0000);
		d2 += ((res[offset++] << 24) & 0xFF000000);

		d3 = res[offset++] & 0xFF;
		d3 += ((res[offset++] << 8) & 0xFF00);
		d3 += ((res[offset++] << 16) & 0xFF0000);
		d3 += ((res[offset++] << 24) & 0xFF000000);

		c1 = res[offset++] & 0xFF;
		c1 += ((res[offset++] << 8) & 0xFF00);
		c1 += ((res[offset++] << 16) & 0xFF0000);
		c1 += ((res[offset++] << 24) & 0xFF000000);

		r1 = res[offset++] & 0xFF;
		r1 += ((res[offset++] << 8) & 0xFF00);
		r1 += ((res[offset++] << 16) & 0xFF0000);
		r1 += ((res[offset++] << 24) & 0xFF000000);

		status = res[offset++] & 0xFF;
		status += ((res[offset++] << 8) & 0xFF00);
		status += ((res[offset++] << 16) & 0xFF0000);
		status += ((res[offset++] << 24) & 0xFF000000);
	}
}
