/*
 * Drives a USB fingerprint sensor. Opening it reads calibration blocks from the sensor's EEPROM,
 * programs the LEDs and exposure, picks one of two output modes from the firmware version bytes,
 * and starts FingerprintService. In output mode 1 the device returns a finished image. In mode 0
 * the raw 1600x1200 frame is read in 16 KB chunks, quality-checked, optionally anti-fake tested
 * and geometry-corrected through SilkidService. Transport calls other than the license check run
 * under deviceLock, and per-sensor state lives in the shared DeviceParams instance. open must
 * precede capture, and close or destroy releases the correction handle and the service.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprintreader.exception.FingerprintException;
import com.quanetia.android.biometric.module.fingerprintreader.meta.DistortionParams;
import com.quanetia.android.biometric.module.fingerprintreader.meta.ExposureParams;
import com.quanetia.android.biometric.module.fingerprintreader.meta.FakeAntiData;
import com.quanetia.android.biometric.module.fingerprintreader.meta.FakeDectRectParams;
import com.quanetia.android.biometric.module.fingerprintreader.meta.LedParams;
import com.quanetia.android.biometric.module.fingerprintreader.meta.PerspAdjustParams;
import com.quanetia.android.biometric.util.SilkidService;
import com.quanetia.zkfinger.FingerprintService;

import java.util.HashMap;
import java.util.Map;

public class FingerprintSensor extends BiometricDevice implements FingerprintInterface {
    static final int ANTI_FAKE = 50;
    static final int ANTI_FAKE_LEVEL_HIGH = 2;
    static final int ANTI_FAKE_LEVEL_LOW = 0;
    static final int BLOCK_SCORE_MIN = 10;
    static final int CLOSE_ALL_LED = 0;
    /**
     * Vendor request codes sent as bRequest in control transfers: 224 initialises, 225 and 226
     * write and read a register, 227 writes a camera register, 229 and 234 start image reads, 231
     * reads one EEPROM byte, and 243 carries the license check.
     */
    static final int CMD_CHECK_LIC = 243;
    static final int CMD_DET_IMAGE = 234;
    static final int CMD_GET_GPIO = 226;
    static final int CMD_GET_IMAGE = 229;
    static final int CMD_GET_NVM = 231;
    static final int CMD_INIT = 224;
    static final int CMD_SET_CMOS = 227;
    static final int CMD_SET_GPIO = 225;
    /**
     * Raw frame size in output mode 0: 1600*1200 = 1,920,000 bytes, one byte per pixel, read
     * before correction.
     */
    static final int CMOS_HEIGHT = 1200;
    static final int CMOS_WIDTH = 1600;
    static final int DETECT_MODE = 3;
    static final int FAKE_FINGER = 0;
    static final int GET_ANTI_FAKE = 64;
    static final int MAIN_MODE = 1;
    /**
     * Upper bound on one bulk read and the size of the staging buffer used by both image readers.
     */
    static final int MAX_DATA_LENGTH = 16384;
    static final int OPEN_FAKE_LED = 48;
    static final int OPEN_MAIN_LED = 15;
    static final int OUTPUT_MODE = 49;
    static final int POWER_MODE = 83;
    static final int QUALITY_LEVEL_HIGH = 300;
    static final int QUALITY_LEVEL_LOW = 100;
    static final int QUALITY_LEVEL_MIDDLE = 200;
    static final int REG_LED = 21;
    static final int REG_STATE = 1;
    static final float SENSOR_BASE_DPI = 500.0F;
    static final int SENSOR_CAPTURE_MODE_AUTO = 0;
    static final int SENSOR_IMAGE_AREA_VALID = 0;
    /**
     * EEPROM blocks as start address and byte count: distortion 0-29, perspective 38-47, exposure
     * 48-59, fake-detect rect 106-109, LEDs 112-121. Every address stays below 128, so the byte
     * cast in ReadEEPROM keeps it positive.
     */
    static final int SILKID_DISTORTION_PARAM_ADDR = 0;
    static final int SILKID_DISTORTION_PARAM_LEN = 30;
    static final int SILKID_EXPOSURE_ADDR = 48;
    static final int SILKID_EXPOSURE_LEN = 12;
    static final int SILKID_FAKE_DETECT_RECT_ADDR = 106;
    static final int SILKID_FAKE_DETECT_RECT_LEN = 4;
    static final int SILKID_LED_ADDR = 112;
    static final int SILKID_LED_LEN = 10;
    static final int SILKID_PERSPECTIVE_PARAM_ADDR = 38;
    static final int SILKID_PERSPECTIVE_PARAM_LEN = 10;
    /**
     * Timeout in milliseconds for control transfers; bulk image reads pass their own 1000 ms.
     */
    static final int TIME_OUT = 500;
    static final int USB_ENDPOINT_IN = 128;
    static final int USB_ENDPOINT_OUT = 0;
    static final int USB_RECIP_DEVICE = 0;
    static final int USB_TYPE_VENDOR = 64;
    static final int WORK_MODE = 48;
    private static final String SDK_Version = "2.1.1\t20170710";
    /**
     * Calibration objects filled from EEPROM during open and read back by the correction, LED and
     * exposure setup; the same instances are reused across opens.
     */
    DistortionParams distortionParams = new DistortionParams();
    PerspAdjustParams perspAdjustParams = new PerspAdjustParams();
    FakeDectRectParams fakeDectRect = new FakeDectRectParams();
    LedParams ledCfg = new LedParams();
    DeviceParams deviceParams = new DeviceParams();
    ExposureParams exposureParams = new ExposureParams();
    /**
     * Guards the transport. The ZKFPI_ helpers lock it as well, and since Java monitors are
     * reentrant, the nested calls made inside open do not block.
     */
    protected Object deviceLock = new Object();
    /**
     * Registered with FingerprintService in open, and removed again in close and destroy using
     * this same instance.
     */
    private ZKFPCallBack zkfpCallBack = new ZKFPCallBack(this);
    /**
     * Output image size, taken from the distortion block's target dimensions after the flag bits
     * are masked off; zero until open gets that far.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Last template length and Base64 text, written through the protected setters; empty until
     * set.
     */
    private int lastTempLen = 0;
    private String lastTempBase64 = "";
    int MajorVer = 0; // Major Version
    int MinorVer = 0; // Minor Version
    /**
     * 0 means the host reads raw frames and corrects them with SilkidService; 1 means the device
     * returns a finished image. It is chosen from the firmware version in open and read by the
     * init, free, close and capture paths.
     */
    int outputMode = 0; // Default mode
    public static final String KEY_CAPTURE_LISTENER_PREFIX = "key.working.listener.";
    /**
     * Capture listeners keyed by KEY_CAPTURE_LISTENER_PREFIX plus the sensor index; registering
     * again for the same index replaces the earlier listener.
     */
    private Map<String, FingerprintCaptureListener> fingerVeinCaptureListenerList = new HashMap<>();

    public FingerprintSensor(Context context, TransportType transportType, Map<String, Object> parameters) {
        super(context, transportType, parameters);
    }

    public String getSDK_Version() {
        return SDK_Version;
    }

    /**
     * bmRequestType values for vendor requests addressed to the device: 64 | 0 | 0 = 64 for
     * host-to-device and 64 | 0 | 128 = 192 for device-to-host, bit 7 being the direction.
     */
    private static final int REQUEST_TYPE_OUT = USB_TYPE_VENDOR | USB_RECIP_DEVICE | USB_ENDPOINT_OUT;
    private static final int REQUEST_TYPE_IN = USB_TYPE_VENDOR | USB_RECIP_DEVICE | USB_ENDPOINT_IN;

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Result of the last anti-fake evaluation made by DetectFinger; -1 before any capture sets it.
     */
    public int getFakeStatus() {
        return deviceParams.FingerFakeStatus;
    }

    public int getLastTempLen() {
        return lastTempLen;
    }

    /**
     * In output mode 1 this value reaches the device only inside open, so it must be set before
     * open. In mode 0, DetectFinger reads it on every capture.
     */
    public void setFakeFunOn(int fakeFunOn) {
        deviceParams.checkFakeFunOn = fakeFunOn;
    }

    public int getFakeFunOn() {
        return deviceParams.checkFakeFunOn;
    }

    protected void setLastTempLen(int lastTempLen) {
        this.lastTempLen = lastTempLen;
    }

    protected void setLastTempBase64(String strTemplate) {
        lastTempBase64 = strTemplate;
    }

    public String getLastTempBase64() {
        return lastTempBase64;
    }

    /**
     * Returns the live map itself, so entries a caller adds or removes change the count that
     * startCapture and stopCapture check against.
     */
    public Map<String, FingerprintCaptureListener> getFingerprintCaptureListenerList() {
        return fingerVeinCaptureListenerList;
    }

    /**
     * Opens sensor index and prepares it for capture. The steps run in this order: transport init
     * and open, the vendor init command, a 100 ms pause, the version read that fixes outputMode,
     * power-up, EEPROM calibration loading (which depends on outputMode), LED and exposure
     * programming, FingerprintService start-up, buffer allocation and output-mode configuration.
     * Transport errors become openFingerprintSensorFailed, and calibration failure becomes
     * SetCorrectParamsFail.
     */
    @Override
    public void open(final int index) throws FingerprintException {
        synchronized (deviceLock) {
            byte[] fmVer = new byte[2];
            try {
                transportDevice.init();
                transportDevice.open(index);
                try {
                    // If the vendor init command fails, the transport is closed before rethrowing,
                    // so this failure does not leave the handle open.
                    transportDevice.controlEx(index, REQUEST_TYPE_OUT, CMD_INIT, 0, 0,
                            null, 0, TIME_OUT);
                } catch (BiometricTransportException e) {
                    transportDevice.close(index);
                    throw FingerprintException.openFingerprintSensorFailed(e.getInternalErrorCode());
                }

                try {
                    // Pause after the init command before any register access; an interrupt only
                    // prints the stack trace and open continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Any failure in these steps closes the transport before throwing, so a failed
                // open leaves the device closed.
                try {
                    // Reads two bytes from register 0x55 into fmVer; index 1 is logged as the
                    // major version and index 0 as the minor.
                    ZKFPI_GetGPIO(index, (byte) 0x55, fmVer, 2);
                    LogHelper.i("major version=" + (fmVer[1]) + ",minor version=" + (fmVer[0]));
                    // Minor at most 4 and major at most 1 selects host-side correction: {4,1}
                    // gives mode 0, while {5,1} or {0,2} gives mode 1. The comparison uses signed
                    // byte values.
                    if (4 >= fmVer[0] && 1 >= fmVer[1]) {
                        outputMode = 0;
                    } else {
                        outputMode = 1;
                    }
                    ZKFPI_SetGPIO(index, POWER_MODE, 1);
                    // Must run after outputMode is set, because the SilkidService correction
                    // handle is built only in mode 0; a result of 1 means every block loaded.
                    if (1 != InitCorrectParam(index)) {
                        throw FingerprintException.SetCorrectParamsFail(0);
                    }
                    ZKFPI_SetGPIO(index, 6, 0x00008001);
                    ZKFPI_SetGPIO(index, 7, 0x00008001);
                } catch (FingerprintException e) {
                    transportDevice.close(index);
                    throw e;
                }
                // Defaults applied on every open: automatic capture, valid image area and 500 dpi.
                deviceParams.captureMode = SENSOR_CAPTURE_MODE_AUTO;
                deviceParams.imageArea = SENSOR_IMAGE_AREA_VALID;
                deviceParams.dpi = SENSOR_BASE_DPI;
                // LED and exposure values come from the blocks InitCorrectParam just read, so
                // these calls must follow it.
                SetLEDParameters(index);
                SetExposureParameters(index);

                // capture() copies exactly imageWidth*imageHeight bytes, so these target
                // dimensions fix the caller's buffer size.
                imageWidth = distortionParams.getDstWidth();
                imageHeight = distortionParams.getDstHeight();

                // Installed before init. The service calls CheckSensor on it, which forwards to
                // sensor index 0.
                FingerprintService.SetCallBack(zkfpCallBack);

                int[] ft = new int[1];
                // A nonzero result closes the transport and fails open with that code.
                int ret = FingerprintService.init(ft);
                if (ret != 0) {
                    LogHelper.e("Init zkfinger10 fail");
                    transportDevice.close(index);
                    throw FingerprintException.initFpServiceFailed(ret);
                } else {
                    byte[] version = new byte[128];
                    FingerprintService.setParameter(1, 30);
                    FingerprintService.version(version);
                    System.out.println("version=" + new String(version));
                }
                // Both buffers hold one byte per pixel of the original frame size. oriBuffer is
                // the working buffer that capture hands to DetectFinger, and CorrectUniformBlack
                // feeds correctUniform when bUniform is 1.
                deviceParams.oriBuffer = new byte[distortionParams.getOrgWidth() * distortionParams.getOrgHeight()];
                deviceParams.CorrectUniformBlack = new byte[distortionParams.getOrgWidth() * distortionParams.getOrgHeight()];
                // Mode 1 writes the anti-fake switch, raw-versus-finished output and detect or
                // main work mode to the device. Mode 0 leaves the LEDs off for automatic capture,
                // because DetectFinger lights them once REG_STATE reads nonzero, or lights them
                // for manual capture, and selects output 0.
                if (1 == outputMode) {
                    ZKFPI_SetGPIO(index, ANTI_FAKE, deviceParams.checkFakeFunOn);
                    ZKFPI_SetGPIO(index, OUTPUT_MODE, 1);
                    if (deviceParams.captureMode == SENSOR_CAPTURE_MODE_AUTO) {
                        ZKFPI_SetGPIO(index, WORK_MODE, DETECT_MODE);
                    } else {
                        ZKFPI_SetGPIO(index, WORK_MODE, MAIN_MODE);
                    }
                } else {
                    if (deviceParams.captureMode == SENSOR_CAPTURE_MODE_AUTO) {
                        ZKFPI_SetGPIO(index, REG_LED, CLOSE_ALL_LED);
                    } else {
                        ZKFPI_SetGPIO(index, REG_LED, OPEN_MAIN_LED);
                    }
                    ZKFPI_SetGPIO(index, OUTPUT_MODE, 0);
                }
            } catch (BiometricTransportException e) {
                LogHelper.e("Open fingerprint sensor " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.openFingerprintSensorFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Releases the sensor. In mode 1 it first writes 0 to the work-mode register, ignoring failure
     * so the transport is still closed. It then closes and frees the transport, frees the mode-0
     * correction handle and anti-fake state, removes the callback and closes FingerprintService.
     * outputMode here still holds the value chosen by the last open.
     */
    @Override
    public void close(final int index) throws FingerprintException {
        synchronized (deviceLock) {
            try {
                if (1 == outputMode) {
                    try {
                        ZKFPI_SetGPIO(index, WORK_MODE, CLOSE_ALL_LED);
                    } catch (FingerprintException e) {

                    }
                }
                transportDevice.close(index);
                transportDevice.free(index);

                FreeCorrectParam();
                FingerprintService.ResetCallBack(zkfpCallBack);
                FingerprintService.close();
            } catch (BiometricTransportException e) {
                LogHelper.e("Close fingerprint sensor " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.closeFingerprintSensorFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Registers a listener for sensor idx without taking deviceLock. A null listener is still
     * stored and counts toward the size check in startCapture.
     */
    @Override
    public void setFingerprintCaptureListener(int idx, final FingerprintCaptureListener listener) {
        fingerVeinCaptureListenerList.put(KEY_CAPTURE_LISTENER_PREFIX + idx, listener);
    }

    /**
     * Starts the pool's capture thread for index while holding deviceLock. The index is accepted
     * when 0 <= index < number of registered listeners; the check counts entries rather than
     * looking up the key for index. With listeners for indices 0 and 1, both 0 and 1 pass; with
     * none, every index fails.
     */
    @Override
    public void startCapture(final int index) throws FingerprintException {
        synchronized (deviceLock) {
            if (index < 0 ||
                    fingerVeinCaptureListenerList.size() <= 0 ||
                    index >= fingerVeinCaptureListenerList.size()) {
                LogHelper.e("Start fingerprint capture thread failed!");
                throw FingerprintException.startCaptureThreadFailed();
            } else {
                FingerprintCaptureThreadPool.start(this, index);
                LogHelper.d("Start fingerprint capture thread " + index + " OK");
            }
        }
    }

    /**
     * Frees correction state, removes the callback, closes FingerprintService, stops the capture
     * pool, drops every listener and destroys the transport, all under deviceLock.
     */
    @Override
    public void destroy() {
        synchronized (deviceLock) {
            FreeCorrectParam();
            FingerprintService.ResetCallBack(zkfpCallBack);
            FingerprintService.close();
            FingerprintCaptureThreadPool.destroy();
            fingerVeinCaptureListenerList.clear();
            transportDevice.destroy();
        }
    }

    /**
     * Uses the same index rule as startCapture, but checks and cancels without taking deviceLock.
     */
    @Override
    public void stopCapture(int index) throws FingerprintException {
        if (index < 0 ||
                fingerVeinCaptureListenerList.size() <= 0 ||
                index >= fingerVeinCaptureListenerList.size()) {
            LogHelper.e("Stop fingerprint capture thread failed!");
            throw FingerprintException.stopCaptureThreadFailed();
        }
        FingerprintCaptureThreadPool.cancel(this, index);
    }

    /**
     * 捕获指纹图像
     */
    public void capture(int index, byte[] fpImg) throws FingerprintException {
        // Runs one DetectFinger pass into oriBuffer with the current capture mode, then copies
        // imageWidth*imageHeight bytes into fpImg, which must be at least that long. Failures
        // propagate unchanged as the DetIMAGEFail built by DetectFinger.
        try {
            DetectFinger(index, deviceParams.oriBuffer, imageWidth, imageHeight, deviceParams.captureMode);
            System.arraycopy(deviceParams.oriBuffer, 0, fpImg, 0, imageWidth * imageHeight);
        } catch (FingerprintException e) {
            throw e;
        }
    }

    /**
     * 获取GPIO
     */
    private void ZKFPI_GetGPIO(final int index, byte addr, byte[] value, int len) throws FingerprintException {
        // Reads len bytes from device register addr with a vendor IN request, addr going in
        // wIndex; transport errors become GetGPIOFail.
        synchronized (deviceLock) {
            try {
                transportDevice.controlEx(index, REQUEST_TYPE_IN, CMD_GET_GPIO, 0, addr, value, len, TIME_OUT);
            } catch (BiometricTransportException e) {
                LogHelper.e("Get GPIO " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.GetGPIOFail(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Sends the 32-bit code split across wValue (high 16 bits) and wIndex (low 16 bits), then
     * assembles the 4-byte reply little-endian: reply {0x01,0x02,0x00,0x00} gives 0x0201 = 513.
     * Returns -1 when the transfer throws. Runs without deviceLock.
     */
    protected int ZKFPI_CheckSensor(final int index, int code) {
        byte[] buf = new byte[4];
        int err = -1;
        try {
            LogHelper.d("ZKFPI_CheckSensor code=" + code);
            transportDevice.controlEx(index, REQUEST_TYPE_IN, CMD_CHECK_LIC, (code >> 16) & 0xffff, code & 0xffff, buf, 4, TIME_OUT);
            err = buf[0] & 0xFF;
            err += (buf[1] << 8) & 0xFF00;
            err += (buf[2] << 16) & 0xFF0000;
            err += (buf[3] << 24) & 0xFF000000;
        } catch (BiometricTransportException e) {
        }
        return err;
    }

    /**
     * Writes one camera register, with the value in wValue and the register address in wIndex.
     * Errors are logged and swallowed, so exposure setup cannot fail open.
     */
    private void ZKFPI_WriteCamera(final int index, int adr, int date) {
        synchronized (deviceLock) {
            try {
                transportDevice.controlEx(index, REQUEST_TYPE_OUT, CMD_SET_CMOS, date, adr, null, 0, TIME_OUT);
            } catch (BiometricTransportException e) {
                LogHelper.e("Set GPIO " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
            }
        }
    }

    /**
     * Writes value to register adr, with the value in wValue and the address in wIndex. Unlike
     * WriteCamera, a transport error is rethrown as SetGPIOFail.
     */
    private void ZKFPI_SetGPIO(final int index, int adr, int value) throws FingerprintException {
        synchronized (deviceLock) {
            try {
                transportDevice.controlEx(index, REQUEST_TYPE_OUT, CMD_SET_GPIO, value, adr, null, 0, TIME_OUT);
            } catch (BiometricTransportException e) {
                LogHelper.e("Set GPIO " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.SetGPIOFail(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Reads a single EEPROM byte at adr into date[0]; each byte costs one control transfer.
     */
    private void ZKFPI_ReadEeprom(final int index, byte adr, byte[] date) throws FingerprintException {
        synchronized (deviceLock) {
            try {
                transportDevice.controlEx(index, REQUEST_TYPE_IN, CMD_GET_NVM, 0, adr, date, 1, TIME_OUT);
            } catch (BiometricTransportException e) {
                LogHelper.e("read eepron " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.ReadEepromFail(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Issues the image command, then bulk-reads up to getImgLen bytes in pieces of at most
     * MAX_DATA_LENGTH through the reused bufPacket.
     */
    private void ZKFPI_GetImage(final int index, byte[] buffer, int getImgLen) throws FingerprintException {
        synchronized (deviceLock) {
            try {
                transportDevice.controlEx(index, REQUEST_TYPE_OUT, CMD_GET_IMAGE, 0, 0, null, 0, TIME_OUT);
                int readcount = 0;
                int readcount_m = 0;
                byte[] bufPacket = new byte[MAX_DATA_LENGTH];
                // A read returning zero or less ends the loop early. A short image is accepted,
                // and only a read of nothing at all raises DetIMAGEFail(-20009). A raw frame of
                // 1,920,000 bytes takes 117 reads of 16,384 bytes and one of 3,072.
                while (readcount < getImgLen) {
                    if (getImgLen - readcount > MAX_DATA_LENGTH) {
                        readcount_m = MAX_DATA_LENGTH;
                    } else {
                        readcount_m = getImgLen - readcount;
                    }
                    int readLen = transportDevice.read(index, bufPacket, readcount_m, 1000);
                    if (readLen <= 0) {
                        break;
                    }
                    System.arraycopy(bufPacket, 0, buffer, readcount, readLen);
                    readcount += readLen;
                }
                if (readcount <= 0) {
                    LogHelper.e("Get Image eepron " + index + " failed!Reason: Read Failed");
                    throw FingerprintException.DetIMAGEFail(-20009);

                }
                LogHelper.i("ZKFPI_GetImage readsize =" + readcount);
            } catch (BiometricTransportException e) {
                LogHelper.e("Get Image eepron " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.GetIMAGEFail(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Mode-1 read. The device is first asked through a control IN transfer for one status byte,
     * and anything other than 1 fails with DetIMAGEFail(-20007) before any bulk read. The chunked
     * read loop then matches ZKFPI_GetImage.
     */
    private void ZKFPI_DetImage(final int index, byte[] buffer, int getImgLen) throws FingerprintException {
        LogHelper.e("Det Image eepron " + index + "! -lock before--");
        synchronized (deviceLock) {
            try {
                byte[] status = new byte[1];
                byte[] bufPacket = new byte[MAX_DATA_LENGTH];
                int readcount = 0;
                int readcount_m;
                LogHelper.e("Det Image eepron " + index + "! -in--");
                transportDevice.controlEx(index, REQUEST_TYPE_IN, CMD_DET_IMAGE, 0, 0, status, 1, TIME_OUT);
                LogHelper.e("Det Image eepron " + index + " ! -out--, status=" + status[0]);
                if (1 != status[0]) {
                    LogHelper.e("Det Image eepron " + index + " failed!Reason: Status =" + status[0]);
                    throw FingerprintException.DetIMAGEFail(-20007);
                }
                while (readcount < getImgLen) {
                    if (getImgLen - readcount > MAX_DATA_LENGTH) readcount_m = MAX_DATA_LENGTH;
                    else readcount_m = getImgLen - readcount;
                    int readLen = transportDevice.read(index, bufPacket, readcount_m, 1000);
                    if (readLen <= 0) break;
                    System.arraycopy(bufPacket, 0, buffer, readcount, readLen);
                    readcount += readLen;
                }
                if (readcount <= 0) {
                    LogHelper.e("Det Image eepron " + index + " failed!Reason: Read Failed");
                    throw FingerprintException.DetIMAGEFail(-20009);
                }
                LogHelper.i("ZKFPI_DetImage readsize =" + readcount);
            } catch (BiometricTransportException e) {
                LogHelper.e("Det Image eepron " + index + " failed!Reason: "
                        + e.getMessage() + "Internal error code: " + e.getErrorCode());
                throw FingerprintException.DetIMAGEFail(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Fills buf[0..len-1] from consecutive EEPROM addresses starting at adr. The first failing
     * byte aborts with the ReadEepromFail from ZKFPI_ReadEeprom.
     */
    private void ReadEEPROM(final int index, int adr, int len, byte[] buf) throws FingerprintException {
        try {
            byte[] date = new byte[1];
            for (int i = 0; i < len; i++) {
                ZKFPI_ReadEeprom(index, (byte) (adr + i), date);
                buf[i] = date[0];
            }
        } catch (FingerprintException e) {
            LogHelper.e("ReadEEPROM FAIL");
            throw e;
        }
    }

    /**
     * Returns 1 only when both the distortion and the perspective block pass their checksums; read
     * errors or a bad checksum give 0. The perspective block is read only after the distortion
     * block is valid.
     */
    private int GetDistortionParam(final int index) {
        int ret = 0;
        byte[] bufDistor = new byte[SILKID_DISTORTION_PARAM_LEN];
        try {
            ReadEEPROM(index, SILKID_DISTORTION_PARAM_ADDR, SILKID_DISTORTION_PARAM_LEN, bufDistor);
        } catch (FingerprintException e) {
            return ret;
        }
        distortionParams.unPacket(bufDistor);
        if (distortionParams.checkDataSum()) {
            // The top four bits of the stored target width are flags: bit 12 invert, 13 denoise,
            // 14 flip and 15 mirror; the width itself is the low 12 bits. For example, 0x2190 sets
            // denoise = 1 and leaves a width of 0x190 = 400. The flags must be extracted before
            // the mask below removes them.
            deviceParams.invert = (distortionParams.getDstWidth() & 0x1000) >> 12;
            deviceParams.denoise = (distortionParams.getDstWidth() & 0x2000) >> 13;
            deviceParams.flip = (distortionParams.getDstWidth() & 0x4000) >> 14;
            deviceParams.mirror = (distortionParams.getDstWidth() & 0x8000) >> 15;
            distortionParams.setDstWidth(distortionParams.getDstWidth() & 0xFFF);
            byte[] bufAdjust = new byte[SILKID_PERSPECTIVE_PARAM_LEN];
            try {
                ReadEEPROM(index, SILKID_PERSPECTIVE_PARAM_ADDR, SILKID_PERSPECTIVE_PARAM_LEN, bufAdjust);
            } catch (FingerprintException e) {
                return ret;
            }
            perspAdjustParams.unPacket(bufAdjust);
            if (perspAdjustParams.checkDataSum()) {
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Reads the 4-byte rectangle whose stripe reference point feeds the mode-0 anti-fake init. No
     * checksum is checked, so any successful read returns 1.
     */
    private int GetFakeDetectRectInfo(final int index) {
        byte[] buf = new byte[SILKID_FAKE_DETECT_RECT_LEN];
        try {
            ReadEEPROM(index, SILKID_FAKE_DETECT_RECT_ADDR, SILKID_FAKE_DETECT_RECT_LEN, buf);
        } catch (FingerprintException e) {
            return 0;
        }
        fakeDectRect.unPacket(buf);
        return 1;
    }

    /**
     * Returns 1 when the LED block is read and its checksum holds, otherwise 0.
     */
    private int GetLEDParameters(final int index) {
        int ret = 0;
        byte[] buf = new byte[SILKID_LED_LEN];
        try {
            ReadEEPROM(index, SILKID_LED_ADDR, SILKID_LED_LEN, buf);
        } catch (FingerprintException e) {
            return ret;
        }
        ledCfg.unPacket(buf);
        if (ledCfg.checkDataSum()) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Programs LED registers 0 to 5 in the order main 1, main 2, side 1, side 2, anti 1, anti 2,
     * each with (level << 8) + 1, so level 0x20 gives 0x2001. A level of 0 or less skips that
     * register. A write failure stops the remaining writes but is swallowed, and 1 is returned
     * either way.
     */
    private int SetLEDParameters(final int index) throws FingerprintException {
        try {
            if (ledCfg.getMain1LED() > 0)
                ZKFPI_SetGPIO(index, 0, (ledCfg.getMain1LED() << 8) + 1);
            if (ledCfg.getMain2LED() > 0)
                ZKFPI_SetGPIO(index, 1, (ledCfg.getMain2LED() << 8) + 1);
            if (ledCfg.getSide1LED() > 0)
                ZKFPI_SetGPIO(index, 2, (ledCfg.getSide1LED() << 8) + 1);
            if (ledCfg.getSide2LED() > 0)
                ZKFPI_SetGPIO(index, 3, (ledCfg.getSide2LED() << 8) + 1);
            if (ledCfg.getAnti1LED() > 0)
                ZKFPI_SetGPIO(index, 4, (ledCfg.getAnti1LED() << 8) + 1);
            if (ledCfg.getAnti2LED() > 0)
                ZKFPI_SetGPIO(index, 5, (ledCfg.getAnti2LED() << 8) + 1);
        } catch (FingerprintException e) {

        }
        return 1;
    }

    /**
     * Returns 1 when the exposure block is read and its checksum holds, otherwise 0.
     */
    private int GetExposureParameters(final int index) {
        int ret = 0;
        byte[] buf = new byte[SILKID_EXPOSURE_LEN];
        try {
            ReadEEPROM(index, SILKID_EXPOSURE_ADDR, SILKID_EXPOSURE_LEN, buf);
        } catch (FingerprintException e) {
            return ret;
        }
        exposureParams.unPacket(buf);
        if (exposureParams.checkDataSum()) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Writes each positive colour gain, low byte only, to a pair of camera registers. It then
     * splits the 16-bit exposure into a high byte for register 3 and a low byte for register 4, so
     * 0x1234 writes 0x12 then 0x34. Zero values leave that register unwritten, and 1 is always
     * returned because WriteCamera swallows errors.
     */
    private int SetExposureParameters(final int index) {
        int exposure = exposureParams.getSensorExposure() & 0xFFFF;
        if (exposureParams.getSensorRedGain() > 0) {
            ZKFPI_WriteCamera(index, (byte) 0xA5, (byte) (exposureParams.getSensorRedGain() & 0xFF));
            ZKFPI_WriteCamera(index, (byte) 0xA6, (byte) (exposureParams.getSensorRedGain() & 0xFF));
        }

        if (exposureParams.getSensorGreenGain1() > 0) {
            ZKFPI_WriteCamera(index, (byte) 0xA3, (byte) (exposureParams.getSensorGreenGain1() & 0xFF));
            ZKFPI_WriteCamera(index, (byte) 0xA4, (byte) (exposureParams.getSensorGreenGain1() & 0xFF));
        }

        if (exposureParams.getSensorGreenGain2() > 0) {
            ZKFPI_WriteCamera(index, (byte) 0xA9, (byte) (exposureParams.getSensorGreenGain2() & 0xFF));
            ZKFPI_WriteCamera(index, (byte) 0xAA, (byte) (exposureParams.getSensorGreenGain2() & 0xFF));
        }

        if (exposureParams.getSensorBlueGain() > 0) {
            ZKFPI_WriteCamera(index, (byte) 0xA7, (byte) (exposureParams.getSensorBlueGain() & 0xFF));
            ZKFPI_WriteCamera(index, (byte) 0xA8, (byte) (exposureParams.getSensorBlueGain() & 0xFF));
        }

        if (exposure > 0) {
            ZKFPI_WriteCamera(index, 3, (byte) ((exposure >> 8) & 0xFF));
            ZKFPI_WriteCamera(index, 4, (byte) ((exposure >> 0) & 0xFF));
        }

        return 1;
    }

    /**
     * Loads the four EEPROM blocks in a fixed order and returns 0 at the first failure. In mode 0
     * it then builds the SilkidService correction handle: anti-fake init, quality, perspective,
     * options with the denoise flag, original size, four corner grid points and target size.
     * Returns 1 when sizeTarget returns 0, and also in mode 1, where ret stays 0 and no handle is
     * made.
     */
    private int InitCorrectParam(final int index) {
        int ret = 0;
        ret = GetDistortionParam(index);
        if (ret < 1) {
            LogHelper.e("GetDistortionParam fail");
            return 0;
        }

        ret = GetFakeDetectRectInfo(index);
        if (ret < 1) {
            LogHelper.e("GetFakeDetectRectInfo fail");
            return 0;
        }

        ret = GetExposureParameters(index);
        if (ret < 1) {
            LogHelper.e("GetExposureParameters fail");
            return 0;
        }

        ret = GetLEDParameters(index);
        if (ret < 1) {
            LogHelper.e("GetLEDParameters fail");
            return 0;
        }

        ret = 0;
        if (outputMode == 0) {
            SilkidService.silkidAntiFakeInit(fakeDectRect.getStripe_Reference_Point_X(), fakeDectRect.getStripe_Reference_Point_Y());

            deviceParams.hCorrect = SilkidService.correctInit();
            SilkidService.correctQuality(deviceParams.hCorrect, deviceParams.correct_quality);
            SilkidService.correctPerspective(deviceParams.hCorrect,
                    perspAdjustParams.getLeft(), perspAdjustParams.getTop(),
                    perspAdjustParams.getRight(), perspAdjustParams.getBottom());
            SilkidService.correctOption(deviceParams.hCorrect, 1, deviceParams.denoise,
                    1, 0, 0, 0);
            SilkidService.correctSizeorigin(deviceParams.hCorrect, distortionParams.getOrgWidth(),
                    distortionParams.getOrgHeight());
            SilkidService.correctGrid(deviceParams.hCorrect, distortionParams.getLeftTopX(),
                    distortionParams.getLeftTopY(), distortionParams.getRightTopX(),
                    distortionParams.getRightTopY(), distortionParams.getLeftBottomX(),
                    distortionParams.getLeftBottomY(), distortionParams.getRightBottomX(),
                    distortionParams.getRightBottomY());

            ret = SilkidService.sizeTarget(deviceParams.hCorrect,
                    distortionParams.getDstWidth(), distortionParams.getDstHeight());
        }

        return (0 == ret ? 1 : 0);
    }

    /**
     * In mode 0, frees the correction handle and anti-fake state and returns correctFree's result.
     * In mode 1 nothing is freed and 1 is returned. hCorrect keeps its old value afterwards.
     */
    private int FreeCorrectParam() {
        int ret = 1;
        if (outputMode == 0) {
            ret = SilkidService.correctFree(deviceParams.hCorrect);
            SilkidService.silkidAntiFakeFree();
        }
        return ret;
    }

    /**
     * Re-applies the target size to an existing correction handle. With hCorrect 0, ret stays -1
     * and 0 is returned; otherwise 1 means sizeTarget returned 0.
     */
    private int UpdateTargetSize() {
        int ret = -1;
        if (0 != deviceParams.hCorrect) {
            ret = SilkidService.sizeTarget(deviceParams.hCorrect,
                    distortionParams.getDstWidth(), distortionParams.getDstHeight());
        }
        return (0 == ret ? 1 : 0);
    }

    /**
     * Corrects the raw frame into outImage when outImgLen covers outWidth*outHeight, first
     * applying the uniform black frame if bUniform is 1. Returns the output byte count on success,
     * for example 200,000 for a 400x500 target, and 0 if the buffer is too small or correctImage
     * is negative.
     */
    private int CorrectFingerImage(byte[] imageBuf, byte[] outImage, int outImgLen, int outWidth, int outHeight) {
        int ret = 0;
        if (outImgLen >= outWidth * outHeight) {
            if (deviceParams.bUniform == 1) {
                SilkidService.correctUniform(deviceParams.hCorrect, deviceParams.CorrectUniformBlack, null);
            }
            ret = SilkidService.correctImage(deviceParams.hCorrect, imageBuf, outImage);
            if (ret >= 0) {
                ret = outWidth * outHeight;
            } else {
                ret = 0;
            }
        }
        return ret;

    }

    /**
     * Maps a quality score to pass or fail: any score of at least QUALITY_LEVEL_LOW passes, so 99
     * gives 0 while 100, 250 or 400 give 1. The tick argument does not change the result.
     */
    private int check_quality(int handle, int tick) {
        int ret = 0;
        if (handle >= QUALITY_LEVEL_HIGH) ret = 1;
        else if (handle >= QUALITY_LEVEL_MIDDLE) ret = 1;
        else if (handle >= QUALITY_LEVEL_LOW) ret = 1;
        else ret = 0;
        return ret;
    }

    /**
     * Produces one image in imageBuf by looping over a small state machine in fpsta until it
     * returns to 0. In mode 1 a single detect-read pass is made. In mode-0 automatic capture,
     * state 0 polls REG_STATE, 1 reads raw frames until quality passes, 2 takes the anti-fake
     * frame, and 3 copies the corrected image back. A run ending with imgLen 0 throws, and every
     * FingerprintException leaves as DetIMAGEFail with its internal code. Mode 0 reads
     * CMOS_WIDTH*CMOS_HEIGHT bytes into imageBuf.
     */
    private void DetectFinger(final int index, byte[] imageBuf, int outWidth, int outHeight, int captureMode) throws FingerprintException {
        byte[] status = new byte[1];
        int imgLen = 0;
        status[0] = 0;
        int fpsta = 0;
        long tStart = 0;
        int quality = 0;
        int AntiFakeLevel = 2;
        int[] std = new int[4];
        int ret = 0;
        byte[] dstBuf = new byte[outWidth * outHeight];
        try {
            // An anti-fake level outside 0..2 falls back to 2: levels 0, 1 and 2 are kept, while 3
            // or -1 become 2.
            if (deviceParams.AntiFakeLevel >= ANTI_FAKE_LEVEL_LOW && deviceParams.AntiFakeLevel <= ANTI_FAKE_LEVEL_HIGH)
                AntiFakeLevel = deviceParams.AntiFakeLevel;
            else
                AntiFakeLevel = ANTI_FAKE_LEVEL_HIGH;

            while (true) {
                if (captureMode == SENSOR_CAPTURE_MODE_AUTO) {
                    if (1 == outputMode) {
                        ZKFPI_DetImage(index, imageBuf, outWidth * outHeight);
                        imgLen = outWidth * outHeight;
                        // With anti-fake on, reads 24 bytes from register 64 and rebuilds
                        // FingerFakeStatus from a fixed base, copying bit 2 of the status's low
                        // six bits into bit 4 and bit 3 into bit 3.
                        if (deviceParams.checkFakeFunOn > 0) {
                            byte[] AntiCfgData = new byte[24];
                            FakeAntiData fakeAntiData = new FakeAntiData();
                            fakeAntiData.UnPacket(AntiCfgData);
                            ZKFPI_GetGPIO(index, (byte) GET_ANTI_FAKE, AntiCfgData, AntiCfgData.length);

                            deviceParams.FingerFakeStatus = -25;
                            deviceParams.FingerFakeStatus |= ((fakeAntiData.getStatus() & 0x3F) >> 2 & 1) << 4;
                            deviceParams.FingerFakeStatus |= ((fakeAntiData.getStatus() & 0x3F) >> 3 & 1) << 3;
                        }
                    } else {
                        switch (fpsta) {
                            case 0:
                                ZKFPI_GetGPIO(index, (byte) REG_STATE, status, 1);
                                // A zero byte keeps state 0, so the loop ends this pass with
                                // imgLen 0 and the call throws GetIMAGEFail(-20006), wrapped as
                                // DetIMAGEFail.
                                if (status[0] == 0) {
                                    fpsta = 0;
                                    imgLen = 0;
                                } else {
                                    // Nonzero state: main LEDs on, a 10 ms settle, fake status
                                    // reset to FAKE_FINGER, and the start of the 2000 ms quality
                                    // window.
                                    ZKFPI_SetGPIO(index, REG_LED, OPEN_MAIN_LED);
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    fpsta = 1;
                                    deviceParams.FingerFakeStatus = FAKE_FINGER;
                                    tStart = System.currentTimeMillis();
                                }
                                break;
                            case 1:
                                ZKFPI_GetImage(index, imageBuf, CMOS_WIDTH * CMOS_HEIGHT);
                                // With anti-fake on, the four block scores in std come from
                                // silkidComputeMainFIQEx; otherwise std keeps its zeros and the
                                // test below ignores it.
                                if (deviceParams.checkFakeFunOn > 0) {
                                    SilkidService.silkidComputeMainFIQEx(deviceParams.hCorrect, imageBuf, distortionParams.getOrgWidth(), distortionParams.getOrgHeight(), distortionParams.getDstWidth(), distortionParams.getDstHeight(), std);
                                }
                                quality = SilkidService.silkidComputeMainFIQ(imageBuf, CMOS_WIDTH, CMOS_HEIGHT);
                                ret = check_quality(quality, (int) (System.currentTimeMillis() - tStart));
                                LogHelper.i("check_quality quality=" + quality + ",ret=" + ret);
                                LogHelper.i("std[0]:" + std[0] + ",std[1]:" + std[1] + ",std[2]:" + std[2] + ",std[3]:" + std[3]);

                                // && binds tighter than ||, so this reads as (anti-fake on and any
                                // block score below 10) or quality failed. A failing frame keeps
                                // state 1 and is retried until 2000 ms after the touch; then the
                                // LEDs go off and state 0 ends the call with an exception.
                                if (deviceParams.checkFakeFunOn > 0 &&
                                        (std[0] < BLOCK_SCORE_MIN || std[1] < BLOCK_SCORE_MIN || std[2] < BLOCK_SCORE_MIN || std[3] < BLOCK_SCORE_MIN) ||
                                        ret != 1) {
                                    if ((int) (System.currentTimeMillis() - tStart) > 2000) {
                                        fpsta = 0;
                                        imgLen = 0;
                                        ZKFPI_SetGPIO(index, REG_LED, CLOSE_ALL_LED);
                                    }
                                } else {
                                    // Accepted frame: its quality is saved, the fake LED is lit
                                    // and this frame is handed to anti-fake as the main image,
                                    // then it is smoothed and corrected into dstBuf.
                                    deviceParams.lastNFIQ = quality;
                                    if (deviceParams.checkFakeFunOn > 0) {
                                        ZKFPI_SetGPIO(index, REG_LED, OPEN_FAKE_LED);
                                        SilkidService.silkidAntiFakeSetImage(imageBuf, CMOS_WIDTH, CMOS_HEIGHT, 1);
                                    }
                                    SilkidService.silkidBayerSmoothWithGreenOnly(imageBuf, CMOS_WIDTH, CMOS_HEIGHT);
                                    imgLen = CorrectFingerImage(imageBuf, dstBuf, outWidth * outHeight, outWidth, outHeight);
                                    fpsta = 2;
                                }
                                break;
                            case 2:
                                // With anti-fake on, reads a frame under the fake LED, restores
                                // the main LED and, when the anti-fake engine accepts the frame,
                                // takes its verdict at AntiFakeLevel. A further frame that fails
                                // quality overrides that verdict with FAKE_FINGER.
                                if (deviceParams.checkFakeFunOn > 0) {
                                    ZKFPI_GetImage(index, imageBuf, CMOS_WIDTH * CMOS_HEIGHT);
                                    ZKFPI_SetGPIO(index, REG_LED, OPEN_MAIN_LED);
                                    if (SilkidService.silkidAntiFakeSetImage(imageBuf, CMOS_WIDTH, CMOS_HEIGHT, 0) > 0) {
                                        int[] temp = new int[1];
                                        SilkidService.silkidAntiFakeGetStatus(temp, AntiFakeLevel);
                                        deviceParams.FingerFakeStatus = temp[0];
                                        ZKFPI_GetImage(index, imageBuf, CMOS_WIDTH * CMOS_HEIGHT);
                                        quality = SilkidService.silkidComputeMainFIQ(imageBuf, CMOS_WIDTH, CMOS_HEIGHT);
                                        ret = check_quality(quality, (int) (System.currentTimeMillis() - tStart));
                                        LogHelper.i("check_quality quality 2=" + quality + ",ret=" + ret);
                                        if (ret == 0) {
                                            deviceParams.FingerFakeStatus = FAKE_FINGER;
                                        }
                                    }
                                    fpsta = 3;
                                } else {
                                    fpsta = 3;
                                }
                                break;
                            // Final state: copies the corrected image into imageBuf and turns the
                            // LEDs off. fpsta 0 ends the loop with imgLen from the correction.
                            case 3:
                                fpsta = 0;
                                System.arraycopy(dstBuf, 0, imageBuf, 0, imgLen);
                                ZKFPI_SetGPIO(index, REG_LED, CLOSE_ALL_LED);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Manual capture. Mode 1 reads a finished image directly. Mode 0 reads,
                    // scores, smooths and corrects one raw frame without a quality gate, leaving
                    // fpsta 0 so the loop runs once.
                    if (1 == outputMode) {
                        ZKFPI_GetImage(index, imageBuf, outWidth * outHeight);
                        imgLen = outWidth * outHeight;
                    } else {
                        fpsta = 0;
                        ZKFPI_GetImage(index, imageBuf, CMOS_WIDTH * CMOS_HEIGHT);
                        quality = SilkidService.silkidComputeMainFIQ(imageBuf, CMOS_WIDTH, CMOS_HEIGHT);
                        deviceParams.lastNFIQ = quality;
                        SilkidService.silkidBayerSmoothWithGreenOnly(imageBuf, CMOS_WIDTH, CMOS_HEIGHT);
                        imgLen = CorrectFingerImage(imageBuf, dstBuf, outWidth * outHeight, outWidth, outHeight);
                        System.arraycopy(dstBuf, 0, imageBuf, 0, imgLen);
                    }
                }
                // The loop continues only while a state above 0 is pending.
                if (fpsta <= 0) {
                    break;
                }
            }
            // imgLen 0 covers both no finger and a correction that returned 0.
            if (imgLen <= 0) {
                throw FingerprintException.GetIMAGEFail(-20006);
            }
        } catch (FingerprintException e) {
            LogHelper.e("DetectFinger " + index + " failed!Reason: "
                    + e.getMessage() + "Internal error code: " + e.getErrorCode());
            throw FingerprintException.DetIMAGEFail(e.getInternalErrorCode());
        }
    }

    /**
     * Per-sensor settings and state shared by open, DetectFinger and the correction code. hCorrect
     * 0 means no correction handle. FingerFakeStatus is -1 until a capture sets it. bUniform
     * defaults to 0, leaving uniform correction off. lastNFIQ holds the quality of the last
     * accepted frame.
     */
    class DeviceParams {
        public int AntiFakeLevel;                    // 防假等级
        public long hCorrect = 0;
        public int checkFakeFunOn = 0;
        public int FingerFakeStatus = -1;
        public int captureMode = 0;
        public int imageArea = 0;
        public float dpi = 500;
        public int bUniform;
        public int correct_quality = 0;
        public int invert = 0;
        public int denoise = 0;
        public int flip = 0;
        public int mirror = 0;
        public byte[] oriBuffer = null;
        public byte[] CorrectUniformBlack = null;
        public int lastNFIQ = 0;
    }

    //callback class
    class ZKFPCallBack implements FingerprintService.CBInterface {
        FingerprintSensor fingerVeinSensor = null;

        ZKFPCallBack(FingerprintSensor fingerVeinSensor) {
            this.fingerVeinSensor = fingerVeinSensor;
        }

        @Override
        public int CheckSensor(int code) {
            LogHelper.d("ZKFPCallBack checksensor, code=" + code);
            return fingerVeinSensor.ZKFPI_CheckSensor(0, code);
        }
    }
}
