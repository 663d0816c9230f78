/*
 * Writes one info log line under the Tracker tag naming the device maker, model and Android SDK
 * level.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer.utils;

import android.os.Build;
import android.util.Log;

/**
 * Records installer events in the log.
 */
public class Tracker {

	public static void UnsupportedDeviceTracker() {
		Log.i("Tracker", "Unsupported device: " + Build.MANUFACTURER + " " + Build.MODEL
				+ ", SDK " + Build.VERSION.SDK_INT);
	}
}
