/*
 * Relays license check results to the installer: each handled outcome first calls
 * onLicenseChecked, then either starts the native side through GameInstaller.nativeStart or shows
 * dialog 0, 1 or 2.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import com.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback
{

	final GameInstaller installer;

	LicenseCallback(GameInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode)
	{
		installer.onLicenseChecked();
		installer.showDialog(1);
	}

	@Override
	public void a()
	{
		// a() and b() do nothing once the activity is finishing; applicationError has no such
		// check.
		if (!installer.isFinishing()) {
			installer.onLicenseChecked();
			GameInstaller.nativeStart();
		}
	}

	@Override
	public void b()
	{
		if (!installer.isFinishing()) {
			// Dialog 2 is shown without a connection, dialog 0 with one.
			if (!installer.hasConnection) {
				installer.onLicenseChecked();
				installer.showDialog(2);
			} else {
				installer.onLicenseChecked();
				installer.showDialog(0);
			}
		}
	}
}
