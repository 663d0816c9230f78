/*
 * GL view for the game. It forwards size, focus and every touch event to native code. The main
 * constructor sets up the context factory and config chooser and creates the GameRenderer, which
 * it stores in a static field before setting it as the renderer. The second constructor only makes
 * a native call with touch-zone values and sets no renderer.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.content.Context;
import android.view.MotionEvent;

class GameGLSurfaceView extends GLSurfaceView {
	// Native methods
	public static native void nativeInit();
	private static native void nativeOnTouch(int id, int button, int action, int time);

	static private boolean isNeedUsedTouchZone = false;
	static private boolean isNeedInvertTouchZone = false;

	/**
	 * Holds the renderer from the most recent main-constructor call; the touch-zone constructor
	 * leaves it unchanged.
	 */
	public static GameRenderer mRenderer;
	// Constructor
	public GameGLSurfaceView(Context context) {
		super(context);
		// The native side sees the view before the context factory, config chooser and renderer
		// are set.
		nativeGameGLSurfaceView(context);
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
		mRenderer = new GameRenderer(context);
		setRenderer(mRenderer);
	}

	// Constructor with touch zone settings
	public GameGLSurfaceView(Context context, boolean _isNeedUsedTouchZone,int touchX0, int touchY0) {
		super(context);
		nativeGameGLSurfaceViewOBII(context, _isNeedUsedTouchZone, touchX0,touchY0);
	}

	public native void nativeGameGLSurfaceViewOBII(Context context,boolean isNeedUsedTouchZone, int touchX0, int touchY0);

	public native void nativeGameGLSurfaceView(Context context);

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		nativeOnSizeChanged(w, h, oldw, oldh);
	}

	public native void nativeOnSizeChanged(int w, int h, int oldw, int oldh);

	@Override
	public void onWindowFocusChanged(boolean f) {
		// The base class is told first, then native code.
		super.onWindowFocusChanged(f);
		nativeOnWindowFocusChanged(f);
	}

	public native void nativeOnWindowFocusChanged(boolean f);

	/**
	 * Handle touch events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is reported as handled, so the rest of each gesture keeps coming to this
		// view whatever the native side does with it.
		nativeOnTouchEvent(event);
		return true;
	}

	public native void nativeOnTouchEvent(MotionEvent event);
}
