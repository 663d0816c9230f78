/*
 * Holds four status code constants, 110 through 113, as compile-time int values with no behavior.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class StatusCodes
{
	// Status Codes
	public static final int STATUS_A				= 110;
	public static final int STATUS_B				= 111;
	public static final int STATUS_C				= 112;
	public static final int STATUS_D				= 113;
}
