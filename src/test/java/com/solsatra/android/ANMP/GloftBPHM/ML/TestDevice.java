/*
 * Sets up the Robolectric device that the installer and game tests run on. prepare applies every
 * default through the shadows and clears the installer's static fields, so each test starts with a
 * mounted card, 1 GiB free, a Wi-Fi connection, GL ES 2.0 and the phone-state permission. The
 * other helpers let one test change a single condition afterwards. await turns the main looper
 * while background work completes.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftBPHM.ML.installer.GameInstaller;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the start and the tests: external storage mounted with free space,
 * a network, OpenGL ES 2.0, the phone-state permission and the data archive on this machine.
 */
public class TestDevice {

	public static void prepare(String dataUrl) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 << 30 is 1 GiB, far more than any archive the tests build.
		freeSpace(1 << 30);
		network(ConnectivityManager.TYPE_WIFI);
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reads as 2.0.
		glEsVersion(0x20000);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// These statics outlive a single test, so values left by an earlier test are reset here.
		GameInstaller.sbStarted = false;
		GameInstaller.m_iRealRequiredSize = 0;
		GameInstaller.INSTALLER_DATA_URL = dataUrl;
	}

	public static String archiveUrl() {
		return new File("stubs/data/BPHM.zip").toURI().toString();
	}

	public static void freeSpace(int bytes) {
		// Only the available-block count varies. Integer division rounds down, so 0 or anything
		// smaller than one block leaves no usable space.
		ShadowStatFs.registerStats("/", 1, 1, bytes / ShadowStatFs.BLOCK_SIZE);
	}

	/** A connected network of that type; -1 for none. */
	public static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type sets the active network to null, so the device reads as offline.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void glEsVersion(int version) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = version;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	public static boolean await(BooleanSupplier condition) {
		// 250 rounds of 20 ms make the five seconds. The condition is checked before idling, so a
		// condition that already holds returns at once.
		for (int i = 0; i < 250; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure instead of being rethrown.
				return false;
			}
		}
		return false;
	}
}
