/*
 * Reads the telephony device id through the context SUtils holds, so SUtils.setContext must run
 * first.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device information read through SUtils' context.
 */
public class Device {

	/**
	 * The telephony device id, or null when there is none or it may not be read.
	 */
	public static String getDeviceId() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) SUtils.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		} catch (Exception e) {
			// A null context or service throws inside the try, so those cases also end here as
			// null.
			return null;
		}
	}
}
