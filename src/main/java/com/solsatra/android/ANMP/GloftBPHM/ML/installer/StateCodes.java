/*
 * Defines five state code constants, 180 through 184, grouped by blank lines into 180, 181 to 183,
 * and 184.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class StateCodes
{
	public static final int STATE_WAITING			= 180;

	public static final int STATE_DOWNLOADING		= 181;
	public static final int STATE_PAUSED			= 182;
	public static final int STATE_VERIFYING			= 183;

	public static final int STATE_DONE				= 184;
}
