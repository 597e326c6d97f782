// Stand-in for the sensor vendor's native image-correction and anti-fake library: none is present here, so every call fails.
package com.quanetia.android.biometric.util;

public class SilkidService {
    private static final int FAIL = -1;

    public static int silkidAntiFakeInit(int refX, int refY) { return FAIL; }

    public static int silkidAntiFakeFree() { return FAIL; }

    public static int silkidAntiFakeSetImage(byte[] image, int width, int height, int mainLed) { return FAIL; }

    public static int silkidAntiFakeGetStatus(int[] status, int level) { return FAIL; }

    public static int silkidComputeMainFIQ(byte[] image, int width, int height) { return 0; }

    public static int silkidComputeMainFIQEx(long handle, byte[] image, int orgWidth, int orgHeight,
                                             int dstWidth, int dstHeight, int[] std) { return FAIL; }

    public static int silkidBayerSmoothWithGreenOnly(byte[] image, int width, int height) { return FAIL; }

    /** Returns 0: no correction handle can be made. */
    public static long correctInit() { return 0; }

    public static int correctQuality(long handle, int quality) { return FAIL; }

    public static int correctPerspective(long handle, int left, int top, int right, int bottom) { return FAIL; }

    public static int correctOption(long handle, int a, int denoise, int b, int c, int d, int e) { return FAIL; }

    public static int correctSizeorigin(long handle, int width, int height) { return FAIL; }

    public static int correctGrid(long handle, int ltX, int ltY, int rtX, int rtY, int lbX, int lbY, int rbX, int rbY) { return FAIL; }

    public static int sizeTarget(long handle, int width, int height) { return FAIL; }

    public static int correctFree(long handle) { return FAIL; }

    public static int correctUniform(long handle, byte[] black, byte[] white) { return FAIL; }

    public static int correctImage(long handle, byte[] in, byte[] out) { return FAIL; }
}
