/*
 * Creates and looks up fingerprint sensor instances by calling the generic BiometricFactory
 * methods and casting their results to FingerprintSensor, with the sensor class's canonical name
 * passed as the device name.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricFactory;
import com.quanetia.android.biometric.core.device.TransportType;

import java.util.Map;

/**
 * 提供获取指纹设备实例的方法。
 *
 */

public class FingerprintFactory extends BiometricFactory {

	/**
	 * 提供指纹设备实例创建方法
	 * 
	 * @param parameters
	 *            设备实例化参数
	 * 
	 * @return 创建的指纹设备实例
	 */
	public static FingerprintSensor createFingerprintSensor(Context context, TransportType transportType,
															Map<String, Object> parameters) {
		String deviceName = FingerprintSensor.class.getCanonicalName();
		// The cast throws ClassCastException if the base factory returns another device type; a
		// null result passes through unchanged.
		FingerprintSensor instance = (FingerprintSensor) createBiometricDevice(deviceName, context, transportType,
				parameters);
		return instance;
	}

	/**
	 * 获取已经存在的指纹设备实例
	 * 
	 * @param deviceTag
	 *            指纹设备标识
	 * @return 匹配标识的指纹设备实例
	 */
	public static FingerprintSensor getExistingFingerprintSensor(String deviceTag) {
		// The same cast rule applies to the device found under this tag.
		return (FingerprintSensor) getExistingBiometricDevice(deviceTag);
	}
}
