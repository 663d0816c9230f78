/*
 * Key listener for dialogs that consumes every key event, including back, so such a dialog cannot
 * be closed from the keys.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlocker implements DialogInterface.OnKeyListener {

	final GameInstaller installer;

	KeyBlocker(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume every key press
		return true;
	}
}
