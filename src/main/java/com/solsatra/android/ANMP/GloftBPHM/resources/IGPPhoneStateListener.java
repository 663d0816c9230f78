/*
 * Copies each call state Android reports into IGPActivity's static m_callState, so the latest
 * report from any listener wins.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.telephony.PhoneStateListener;

/**
 * Records the call state for IGPActivity, which moves itself to the back during a call.
 */
class IGPPhoneStateListener extends PhoneStateListener {

	final IGPActivity activity;

	IGPPhoneStateListener(IGPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		IGPActivity.m_callState = state;
	}
}
