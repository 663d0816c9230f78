/*
 * Handles touches on the GLive header button that leaves GLive and returns to the game. Pressing
 * shows the pressed image, and dragging updates it by whether the finger is still over the button.
 * Lifting inside the button starts the Game activity, finishes GLiveMain and detaches GLiveMain's
 * shared static views from its root layout.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class GLiveExitTouchListener implements View.OnTouchListener {
	final GLiveMain liveMain;
	GLiveExitTouchListener(GLiveMain liveMain) {
		this.liveMain = liveMain;
	}
	/**
	 * The in-bounds test treats the view's own coordinates from 0 to its width and height, edges
	 * included, as inside the button.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			// If released inside the button, return to Game
			if ((x < 0) || (x > v.getWidth()) || (y < 0) || (y > v.getHeight())) {
				return true;
			}
			// Cleared before Game starts so the flag set by Game.launchGLLive no longer reports
			// GLive as running.
			GLiveMain.gIsRunning = false;
			Intent startGameIntent = new Intent(liveMain, Game.class);
			liveMain.startActivity(startGameIntent);
		
			liveMain.finish();
			// Release memory :
			((ImageButton) v).setBackgroundResource(R.drawable.header_backbutton);
			// Detaches the footer, header, drag bar and WebView from the shared static root
			// layout, so the finished activity's layout no longer holds them.
			GLiveMain.mView.removeView(GLiveMain.mFooterView);
			GLiveMain.mView.removeView(GLiveMain.mHeaderView);
			GLiveMain.mView.removeView(GLiveMain.mFooterDrag);
			GLiveMain.mView.removeView(GLiveMain.mWebView);
			return true;

		case MotionEvent.ACTION_DOWN:
			((ImageButton) v).setBackgroundResource(R.drawable.header_backbutton_p);
			return true;

		case MotionEvent.ACTION_MOVE:
			// Dragging off the button drops the pressed image, and dragging back on restores it,
			// so the image always shows whether a release would count.
			if ((x < 0) || (x > v.getWidth()) || (y < 0) || (y > v.getHeight())) {
				((ImageButton) v).setBackgroundResource(R.drawable.header_backbutton);
				return true;
			}
			((ImageButton) v).setBackgroundResource(R.drawable.header_backbutton_p);
			return true;
		}
		// Any other action, such as a cancel, is reported as unhandled.
		return false;
	}
}
