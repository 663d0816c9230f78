/*
 * Drives the header's back ImageButton. While a touch is inside the button it shows the pressed
 * background. A release inside pops the previous URL and its depth from GLiveMain's static stacks,
 * reloads that URL in the shared web view and lowers pageDepth. Once the depth falls below 2, the
 * back image and its label are removed from the header. Down, move and up events are consumed;
 * other actions return false.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class GLiveBackTouchListener implements android.view.View.OnTouchListener {
	final GLiveMain liveMain ;
	GLiveBackTouchListener(GLiveMain main){
		liveMain = main;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean consumed = false;
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			((ImageButton)v).setBackgroundResource(DrawableIds.blackback_p);
			consumed= true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Coordinates are relative to the view, so anything outside 0..width or 0..height
			// means the finger has left the button.
			if(x<0 || x>v.getWidth() ||y<0 ||y>v.getHeight()){
				((ImageButton)v).setBackgroundResource(DrawableIds.blackback);
			}else{
				((ImageButton)v).setBackgroundResource(DrawableIds.blackback_p);}
			consumed= true;
			break;
		case MotionEvent.ACTION_UP:
			if(x<0 || x>v.getWidth() ||y<0 ||y>v.getHeight()){
				// A release outside the bounds is consumed but does not navigate.
				consumed=true;
				break;}
			((ImageButton)v).setBackgroundResource(DrawableIds.blackback);
			if ( !GLiveMain.UrlStack.empty() ) {
				
				GLiveMain.Pre_URL=(String)GLiveMain.UrlStack.pop();
				GLiveMain.bLoadUrlToBack = true;
				GLiveMain.mWebView.loadUrl(GLiveMain.Pre_URL);
				Integer page=(Integer)GLiveMain.PageDepthStack.pop();
				// The depth drops by the popped value plus one; for example, a pageDepth of 5 with
				// a popped 1 becomes 3.
				GLiveMain.pageDepth=GLiveMain.pageDepth-(page+1);
			}		
			if(GLiveMain.pageDepth.intValue()<2){
				GLiveMain.mHeaderView.removeView(GLiveMain.backImage);
				GLiveMain.mHeaderView.removeView(GLiveMain.backImageLabel);
				GLiveMain.backAdded=0;
				GLiveMain.isBack = true;
			}
			consumed= true;
			break;
		}
		return consumed;
	}
}
