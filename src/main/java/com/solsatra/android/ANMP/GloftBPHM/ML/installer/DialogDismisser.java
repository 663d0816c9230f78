/*
 * Dismisses the installer's active dialog, if one is set, and clears the field so a second run
 * does nothing; failures are swallowed.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

class DialogDismisser implements Runnable {

	final GameInstaller installer;

	DialogDismisser(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void run() {
		try {
			if (installer.activeDialog != null) {
				installer.activeDialog.dismiss();
				// If dismiss() throws, this line is skipped and the reference stays.
				installer.activeDialog = null;
			}

		} catch (Exception exc2) {
		}
	}

}
