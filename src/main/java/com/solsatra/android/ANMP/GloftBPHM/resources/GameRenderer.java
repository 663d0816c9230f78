/*
 * Renderer that passes surface creation, surface resize and per-frame drawing straight to native
 * code. Constructing it also publishes its context in a static field. Game's static helpers use
 * that field to start activities.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{

	/**
	 * Overwritten by each new renderer; Game.Pause, openBrowser, launchGLLive and launchIGP all
	 * start activities through it and need it non-null.
	 */
	public static Context mContext   = null;

    public static native void nativeInit();
    
    public GameRenderer(Context context)
    {
		mContext = context;
		nativeGameRenderer(context);
    }

    //Render
    @Override
    public void onDrawFrame(GL10 gl)
    {
        nativeOnDrawFrame(gl);
    }

    public native void nativeOnDrawFrame(GL10 gl);

    //Window changed
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        nativeOnSurfaceChanged(gl, width, height);
    }

    public native void nativeOnSurfaceChanged(GL10 gl, int width, int height);

    //Window created
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        nativeOnSurfaceCreated(gl,config);
    }

    public native void nativeOnSurfaceCreated(GL10 gl, EGLConfig config);

    public native void nativeGameRenderer(Context context);

    /**
     * Nothing happens here; Game.onPause does the native pause through nativeOnPause.
     */
    @Override
    public void onPause()
    {
    }

}
