/*
 * Defines eighteen message code constants with consecutive values from 500 to 517, held as
 * compile-time int values.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class MessageCodes
{
	/**
	 * Being static final ints, these values are copied into each class that uses them at compile
	 * time, so changing one requires recompiling those classes.
	 */
	public static final int MSG_PROGRESS_UPDATE		= 500;
	public static final int MSG_DOWNLOAD_DONE		= 501;
	public static final int MSG_DOWNLOAD_FAILED		= 502;
	public static final int MSG_INSTALL_START		= 503;
	public static final int MSG_INSTALL_DONE		= 504;
	public static final int MSG_VERIFY				= 505;
	public static final int MSG_RETRY				= 506;
	public static final int MSG_CANCEL				= 507;
	public static final int MSG_PAUSE				= 508;
	public static final int MSG_RESUME				= 509;
	public static final int MSG_EXTRACT				= 510;
	public static final int MSG_CLEANUP				= 511;
	public static final int MSG_NETWORK_ERROR		= 512;
	public static final int MSG_STORAGE_ERROR		= 513;
	public static final int MSG_LICENSE_ERROR		= 514;
	public static final int MSG_SIGNATURE_ERROR		= 515;
	public static final int MSG_TIMEOUT				= 516;
	public static final int MSG_FINISH				= 517;
}
