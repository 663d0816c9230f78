package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.content.Context;

/**
 * Android's GL view whose renderer is also told when the view pauses.
 */
class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onPause();
	}

	public interface EGLConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser {
	}

	public interface EGLContextFactory extends android.opengl.GLSurfaceView.EGLContextFactory {
	}

	private Renderer mRenderer;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
		super.setRenderer(renderer);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mRenderer != null) {
			mRenderer.onPause();
		}
	}
}
