/*
 * Holds four request code constants, 260 through 263, as compile-time int values with no behavior.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class RequestCodes
{
	// Request Codes
	public static final int REQUEST_A				= 260;
	public static final int REQUEST_B				= 261;
	public static final int REQUEST_C				= 262;
	public static final int REQUEST_D				= 263;
}
