/*
 * Refreshes the horizontal progress bar from installer fields; a missing bar or any error leaves
 * the display unchanged.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.widget.ProgressBar;

import com.solsatra.android.ANMP.GloftBPHM.ML.R;

class ProgressUpdater implements Runnable {

	final GameInstaller installer;

	ProgressUpdater(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void run() {
		try {

			ProgressBar progressBar = (ProgressBar) installer
					.findViewById(R.id.progressbar_horizontal);

			if (progressBar != null) {
				// In state 20 only progressOffset is shown; otherwise downloaded bytes are added
				// in KB, e.g. offset 10 and 5000 bytes give 10 + 4 = 14.
				if (installer.installerState == 20) {
					progressBar.setProgress(installer.progressOffset);
				} else {
					progressBar.setProgress(installer.progressOffset
							+ (int) (installer.downloadedBytes / 1024));
				}
			}
		} catch (Exception exc) {
		}
	}
}
