/*
 * Switches the installer activity to the starting layout, ignoring any failure; unlike ScreenSetup
 * it leaves currentLayout, previousLayout and button listeners untouched.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import com.solsatra.android.ANMP.GloftBPHM.ML.R;

class LayoutSwitcher implements Runnable {

	final GameInstaller installer;

	LayoutSwitcher(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void run() {
		try {
			installer.setContentView(R.layout.starting);
		} catch (Exception exc) {
		}
	}
}
