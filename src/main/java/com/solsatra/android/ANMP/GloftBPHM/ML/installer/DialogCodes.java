/*
 * Defines seven dialog code constants, 240 through 246, as compile-time int values with no
 * behavior.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class DialogCodes
{
	// Dialog Codes
	public static final int DIALOG_A				= 240;
	public static final int DIALOG_B				= 241;
	public static final int DIALOG_C				= 242;
	public static final int DIALOG_D				= 243;
	public static final int DIALOG_E				= 244;
	public static final int DIALOG_F				= 245;
	public static final int DIALOG_G				= 246;
}
