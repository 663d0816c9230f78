/*
 * Defines five result code constants, 550 through 554, as compile-time int values with no
 * behavior.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class ResultCodes
{
	public static final int RESULT_OK				= 550;
	public static final int RESULT_RETRY			= 551;
	public static final int RESULT_SKIP				= 552;
	public static final int RESULT_CANCEL			= 553;
	public static final int RESULT_FAILED			= 554;
}
