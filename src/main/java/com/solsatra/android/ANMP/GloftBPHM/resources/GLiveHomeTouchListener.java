/*
 * Handles touches on the GLive home button. It works on GLiveMain's shared static header buttons
 * and WebView. A release inside the button resets the three tab buttons, zeroes both page-depth
 * counters and reloads the GLive start page with an empty history. A release outside only restores
 * this button's background.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class GLiveHomeTouchListener implements View.OnTouchListener {
	final GLiveMain liveMain;

	GLiveHomeTouchListener(GLiveMain liveMain) {
		this.liveMain = liveMain;
	}
	public boolean onTouch(View v, MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			// If released outside the button, only restore its background
			if ((x < 0) || (x > v.getWidth()) || (y < 0) || (y > v.getHeight())) {
				((ImageButton) v).setBackgroundResource(R.drawable.liveheader_messagebox);
				return true;
			}
			// Otherwise reset the header and reload the home page
			GLiveMain.inboxButton.setBackgroundResource(R.drawable.liveheader_messagebox);
			GLiveMain.friendsButton.setBackgroundResource(R.drawable.liveheader_messagebox);
			GLiveMain.gamesButton.setBackgroundResource(R.drawable.liveheader_messagebox);
			GLiveMain.pageDepth = 0;
			GLiveMain.Inc_PageDepth = 0;
			// History is cleared first so Back in the WebView cannot return to pages opened before
			// this reset.
			GLiveMain.mWebView.clearHistory();
			GLiveMain.mWebView.loadUrl(GLiveMain.K_LINK_GLIVE);
			// backAdded of 1 marks that the back image and its label are in the header; setting it
			// to 0 afterwards keeps a second home press from removing them again.
			if (GLiveMain.backAdded == 1) {
				GLiveMain.mHeaderView.removeView(GLiveMain.backImage);
				GLiveMain.mHeaderView.removeView(GLiveMain.backImageLabel);
				GLiveMain.backAdded = 0;
			}
			GLiveMain.mWebView.requestFocus();
			return true;

		case MotionEvent.ACTION_DOWN:
			((ImageButton) v).setBackgroundResource(R.drawable.homebutton_p);
			return true;
		}
		// Moves and all other actions are left unhandled.
		return false;
	}
	
}
