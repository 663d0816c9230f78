/*
 * Stand-in for the licensing library's checker (stubs/, not the real library). There is no
 * licence server here, so every check is refused: checkAccess always answers b().
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}
}
