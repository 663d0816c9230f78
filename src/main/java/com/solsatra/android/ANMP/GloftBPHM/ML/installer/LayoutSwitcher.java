package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

/**
 * Switches the installer to one fixed layout; failures are silently ignored.
 */
class LayoutSwitcher implements Runnable {

	final GameInstaller installer;

	LayoutSwitcher(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void run() {
		try {
			installer.setContentView(2130903065);
		} catch (Exception exc) {
		}
	}
}
