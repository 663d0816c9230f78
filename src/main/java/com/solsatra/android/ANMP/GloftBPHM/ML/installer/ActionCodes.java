/*
 * Holds four action code constants, 201 through 204, as compile-time int values with no behavior.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class ActionCodes
{
	// Action Codes
	public static final int ACTION_A				= 201;
	public static final int ACTION_B				= 202;
	public static final int ACTION_C				= 203;
	public static final int ACTION_D				= 204;
}
