/*
 * Stand-in for the licensing library's callback interface (stubs/, not the real library): the
 * answers a licence check can give.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** The licence is granted. */
	void a();

	/** The licence is not granted. */
	void b();

	/** The check itself failed. */
	void applicationError(ApplicationErrorCode errorCode);

	enum ApplicationErrorCode {
		NOT_MARKET_MANAGED
	}
}
