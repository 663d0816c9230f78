/*
 * Stores every call state change in Game's static m_callState, which keeps only the latest value.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.telephony.PhoneStateListener;

/**
 * Records the call state for Game.
 */
public class MyPhoneStateListener extends PhoneStateListener {

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Game.m_callState = state;
	}
}
