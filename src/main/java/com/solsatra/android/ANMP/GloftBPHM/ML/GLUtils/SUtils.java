/*
 * Keeps one static context for other helpers; it stays null until setContext runs, and a later
 * call replaces it.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils;

import android.content.Context;

/**
 * Holds the context that the helpers without one of their own use.
 */
public class SUtils {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}
}
