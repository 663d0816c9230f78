/*
 * Hands GLSurfaceView's EGL context creation and destruction to native methods, passing the EGL
 * objects straight through. The native library holding these methods has to be loaded before the
 * surface creates its first context, or the calls throw UnsatisfiedLinkError.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ContextFactory implements GLSurfaceView.EGLContextFactory {

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		return nativeCreateContext(egl,display,eglConfig);
	}
	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display,EGLContext context) {
		nativeDestroyContext(egl, display, context);
	}
	public native   EGLContext    nativeCreateContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
	public native   void    nativeDestroyContext(EGL10 egl, EGLDisplay display,EGLContext egl_context);

}
