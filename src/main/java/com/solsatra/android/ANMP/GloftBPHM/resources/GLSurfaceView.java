/*
 * Only adds a Renderer interface with an extra onPause; the view itself behaves as Android's own.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.content.Context;

/**
 * Android's GL view, with a renderer that can also be told when the game pauses.
 */
class GLSurfaceView extends android.opengl.GLSurfaceView {

	/**
	 * Implementers must provide onPause besides the standard callbacks; this class never calls it,
	 * so its owner has to.
	 */
	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onPause();
	}

	public GLSurfaceView(Context context) {
		super(context);
	}
}
