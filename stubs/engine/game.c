/*
 * Stand-in for the game's native engine, libgame.so (stubs/, not the real engine): every native
 * method that the Java side calls, each doing nothing. Key handlers return false and
 * nativeCreateContext returns NULL.
 */
#include <jni.h>

#define GAME(name) Java_com_solsatra_android_ANMP_GloftBPHM_resources_Game_##name
#define VIEW(name) Java_com_solsatra_android_ANMP_GloftBPHM_resources_GameGLSurfaceView_##name
#define RENDERER(name) Java_com_solsatra_android_ANMP_GloftBPHM_resources_GameRenderer_##name
#define FACTORY(name) Java_com_solsatra_android_ANMP_GloftBPHM_resources_ContextFactory_##name

JNIEXPORT jboolean JNICALL GAME(nativeOnKeyUp)(JNIEnv *env, jobject self, jint keyCode, jobject msg) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL GAME(nativeOnKeyDown)(JNIEnv *env, jobject self, jint keyCode, jobject msg) { return JNI_FALSE; }
JNIEXPORT void JNICALL GAME(nativeOnCreate)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL GAME(nativeInit)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL GAME(nativeOnPause)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL GAME(nativeOnResume)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL GAME(nativeOnStop)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL GAME(nativeGetVersionName)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL GAME(nativeGetInfo)(JNIEnv *env, jclass cls, jstring country, jstring imei, jstring model, jstring version) {}

JNIEXPORT void JNICALL VIEW(nativeInit)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL VIEW(nativeGameGLSurfaceView)(JNIEnv *env, jobject self, jobject context) {}
JNIEXPORT void JNICALL VIEW(nativeOnSizeChanged)(JNIEnv *env, jobject self, jint w, jint h, jint oldw, jint oldh) {}
JNIEXPORT void JNICALL VIEW(nativeOnWindowFocusChanged)(JNIEnv *env, jobject self, jboolean f) {}
JNIEXPORT void JNICALL VIEW(nativeOnTouchEvent)(JNIEnv *env, jobject self, jobject event) {}

JNIEXPORT void JNICALL RENDERER(nativeInit)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL RENDERER(nativeGameRenderer)(JNIEnv *env, jobject self, jobject context) {}
JNIEXPORT void JNICALL RENDERER(nativeOnDrawFrame)(JNIEnv *env, jobject self, jobject gl) {}
JNIEXPORT void JNICALL RENDERER(nativeOnSurfaceChanged)(JNIEnv *env, jobject self, jobject gl, jint width, jint height) {}
JNIEXPORT void JNICALL RENDERER(nativeOnSurfaceCreated)(JNIEnv *env, jobject self, jobject gl, jobject config) {}

JNIEXPORT jobject JNICALL FACTORY(nativeCreateContext)(JNIEnv *env, jobject self, jobject egl, jobject display, jobject config) { return NULL; }
JNIEXPORT void JNICALL FACTORY(nativeDestroyContext)(JNIEnv *env, jobject self, jobject egl, jobject display, jobject context) {}
