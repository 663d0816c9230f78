/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView. chooseConfig asks EGL for every
 * config that meets the static minimum spec, then findConfig scans that list and returns the first
 * one whose depth and stencil reach the constructor's minimums and whose red, green, blue and
 * alpha sizes equal the requested values exactly. getConfigAttrib reads each attribute through one
 * shared one-element buffer, so concurrent calls on one instance would share that buffer.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static String TAG = "GameGLSurfaceView";
	private static final boolean DEBUG = false;
	private static int renderableType = 4;
	/**
	 * The spec is an attribute/value list ended by EGL_NONE, with at least 4 bits per colour
	 * channel; renderableType is copied in when the class initialises, so changing it later does
	 * not alter this array.
	 */
	private static int[] configSpec = { EGL10.EGL_RED_SIZE, 4,
		EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4,
		EGL10.EGL_RENDERABLE_TYPE, renderableType, EGL10.EGL_NONE };

	public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;
		minDepth = depth;
		minStencil = stencil;
	}

	/*
	 * Subclasses can adjust these values:
	 */
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int minDepth;
	protected int minStencil;
	private int[] attribValue = new int[1];

	/**
	 * When the query fails it returns defaultValue, which findConfig passes as 0, so an unreadable
	 * attribute counts as zero bits.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr,
			int defaultValue) {

		if (egl.eglGetConfigAttrib(display, config, attr, attribValue)) {
			return attribValue[0];
		}
		return defaultValue;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		// Get the number of minimally matching EGL configurations
		int[] num_config = new int[1];
		// Passing a null array makes this call only count the matches into num_config.
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		// Allocate then read the array of minimally matching EGL configs
		EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills the array sized by the first count.
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);

		// Return the first config with the requested sizes
		return findConfig(egl, display, configs);
	}

	public EGLConfig findConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		for (EGLConfig config : configs) {
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			// Depth and stencil are minimums, but colour sizes must match exactly: with a request
			// of 5,6,5,0, a config with 8,8,8,8 is skipped even if its depth is 24.
			if ((d >= minDepth) && (s >= minStencil)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					return config;
				}
			}
		}
		// If nothing matches, null goes back through chooseConfig unchanged.
		return null;
	}

}
