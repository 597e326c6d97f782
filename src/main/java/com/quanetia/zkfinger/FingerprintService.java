/*
 * Declares static native methods backed by the zkfinger10 library, which the static initializer
 * loads when the class is first initialized, so a missing library makes that first use fail with
 * UnsatisfiedLinkError. The methods other than the two callback setters return an int, and data
 * comes back through caller-allocated arrays whose sizes the Java side never checks.
 */
package com.quanetia.zkfinger;

public class FingerprintService {
	/**
	 * The caller implements this interface and passes it to SetCallBack or ResetCallBack; it takes
	 * an image quality value and returns an int.
	 */
	public static interface CBInterface {
		public int CheckSensor(int imageQuality);
	}
	public native static int identify(byte[] template, byte[] idBuffer, int threshold, int maxCount);
	static {System.loadLibrary("zkfinger10");
    }
    public native static int extract(byte[] image, int width, int height, byte[] template, int[] templateLength);
    public native static int merge(byte[] template1, byte[] template2, byte[] template3, byte[] mergedTemplate);
    public native static int verify(byte[] template1, byte[] template2);
    public native static int save(byte[] template, String id);
    public native static int get(byte[] template, String id);
    public native static int del(String id);
    public native static int clear();
    public native static int count();
    public native static int verifyId(byte[] template, String id);
    public native static int init(int[] params);
    public native static int close();
    public native static int version(byte[] version);
    public native static int setParameter(int code, int value);
    public native static void SetCallBack(CBInterface callback);
    public native static void ResetCallBack(CBInterface callback);
}
