/*
 * Checks the game activity and the promotions and GLive pages it opens. startGame sets the
 * installer's started flag and data folder before building Game; without them Game hands over to
 * the installer. open reads the intent Game started and builds the page from that same intent.
 * Much state lives in static fields (views, page depth, running flags, call state), so tests read
 * those directly after each step. The Config and Egl fakes let ConfigChooser run without native
 * EGL.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftBPHM.ML.TestDevice;
import com.solsatra.android.ANMP.GloftBPHM.ML.installer.GameInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Game game;

	@Before
	public void setUp() {
		// Resets installer statics that an earlier test may have changed.
		TestDevice.prepare(TestDevice.archiveUrl());
		// m_callState is static, so a call state left by an earlier test would otherwise carry
		// over.
		IGPActivity.m_callState = TelephonyManager.CALL_STATE_IDLE;
	}

	/** Game behind the licence, as the installer leaves it. */
	private Game startGame() {
		GameInstaller.sbStarted = true;
		// Robolectric provides an external files folder, so files the game writes land there.
		GameInstaller.sd_folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
		game = Robolectric.buildActivity(Game.class).setup().get();
		return game;
	}

	private <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Fails early with the class name if Game opened something else.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the same intent hands its extras to the new page.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static boolean touch(View view, int action) {
		// A single event at the origin, with zero down and event times.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void withoutTheInstallerGameHandsOverToIt() {
		// prepare left sbStarted false, so Game should hand over at once.
		game = Robolectric.buildActivity(Game.class).setup().get();
		assertEquals("com.solsatra.android.ANMP.GloftBPHM.ML.installer.GameInstaller",
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		// Game finishes before setting any content view.
		assertNull(shadowOf(game).getContentView());
	}

	@Test
	public void gameStartsWithItsGlViewAndRenderer() throws Exception {
		startGame();
		assertSame(game, Game.m_sInstance);
		assertSame(Game.mGLView, shadowOf(game).getContentView());
		assertTrue(Game.mGLView instanceof GameGLSurfaceView);
		assertSame(game, GameRenderer.mContext);
		// Read through Android's own view
		assertTrue(ReflectionHelpers.getField(Game.mGLView, "mEGLContextFactory") instanceof ContextFactory);
		// Reads GLSurfaceView's private field by name.
		ConfigChooser chooser = ReflectionHelpers.getField(Game.mGLView, "mEGLConfigChooser");
		// Exact 5-6-5 colour with no alpha, a depth of at least 16 and no stencil.
		assertEquals("5 6 5 0 16 0", chooser.redSize + " " + chooser.greenSize + " " + chooser.blueSize + " "
				+ chooser.alphaSize + " " + chooser.minDepth + " " + chooser.minStencil);
		// Read with plain reflection on GLSurfaceView, where the field is declared.
		Field renderer = android.opengl.GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		assertSame(GameGLSurfaceView.mRenderer, renderer.get(Game.mGLView));
	}

	@Test
	public void eventsAndPhoneStateReachTheGame() {
		startGame();
		// Back goes to native code, which does not finish the game as Android would
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// An up event with FLAG_TRACKING is the kind Activity's default handling turns into a
		// finish.
		game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
				KeyEvent.FLAG_TRACKING));
		assertFalse(game.isFinishing());
		assertTrue(game.onKeyLongPress(KeyEvent.KEYCODE_A, null));
		assertTrue(touch(Game.mGLView, MotionEvent.ACTION_DOWN));
		((GameGLSurfaceView) Game.mGLView).onSizeChanged(480, 800, 0, 0);
		Game.mGLView.onWindowFocusChanged(true);
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow tells registered listeners, so Game's static call state follows.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(TelephonyManager.CALL_STATE_RINGING, Game.m_callState);
	}

	@Test
	public void promotionsPageLoadsItsUrlRoutesLinksAndCloses() {
		startGame();
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The id goes into the page address in encrypted form.
		shadowOf(telephony).setDeviceId("123456");
		// With this argument, the address carries the language code DE and the loading dialog
		// reads in German.
		Game.launchIGP(2);
		IGPActivity igp = open(IGPActivity.class);
		String url = shadowOf(IGPActivity.mWebView).getLastLoadedUrl();
		// Only the start and end of the address are compared; what lies between is not checked.
		assertTrue(url, url.startsWith("http://ingameads.studio.example/redir/android/index.php?from=BPHM&lg=DE&udid="
				+ Encrypter.crypt("123456") + "&d=" + (android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL).replace(" ", "")));
		assertTrue(url.endsWith("&type=GOOGLEMP&enc=1"));

		IGPWebViewClient client = (IGPWebViewClient) shadowOf(IGPActivity.mWebView).getWebViewClient();
		// Here a market link becomes an http address, unlike the https of AdWebViewClient.
		client.shouldOverrideUrlLoading(IGPActivity.mWebView, "market://details?id=game");
		assertEquals("http://market.android.com/details?id=game", shadowOf(igp).getNextStartedActivity().getDataString());
		// A vnd.youtube: id becomes a web watch address.
		client.shouldOverrideUrlLoading(IGPActivity.mWebView, "vnd.youtube:abc");
		assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(igp).getNextStartedActivity().getDataString());
		// The game information page turns bHasGoBack on, and any other page turns it off.
		client.onPageStarted(IGPActivity.mWebView, IGPActivity.K_GAMEINFORMATIONS_PAGE, null);
		assertTrue(IGPActivity.bHasGoBack);
		client.onPageStarted(IGPActivity.mWebView, "http://page.example/", null);
		assertFalse(IGPActivity.bHasGoBack);
		// Starting a page shows a loading dialog, and finishing it dismisses the dialog.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Laden…", shadowOf(loading).getMessage().toString());
		client.onPageFinished(IGPActivity.mWebView, "http://page.example/");
		assertFalse(loading.isShowing());

		// During a call the page is not focused
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, IGPActivity.m_callState);
		// Preset to false so a wrongly granted focus would show.
		IGPActivity.sb_isFocus = false;
		igp.onWindowFocusChanged(true);
		assertFalse(IGPActivity.sb_isFocus);

		// Back closes the page, reopens Game and clears gIsRunning.
		igp.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(igp.isFinishing());
		assertEquals(Game.class.getName(), shadowOf(igp).getNextStartedActivity().getComponent().getClassName());
		assertFalse(IGPActivity.gIsRunning);
	}

	@Test
	public void promotionsBackLinkClosesThePage() {
		startGame();
		Game.launchIGP(0);
		IGPActivity igp = open(IGPActivity.class);
		shadowOf(IGPActivity.mWebView).getWebViewClient().shouldOverrideUrlLoading(IGPActivity.mWebView,
				IGPActivity.K_LINK_BACK + "/");
		assertTrue(igp.isFinishing());
	}

	@Test
	public void gliveBackButtonFollowsThePageDepth() {
		startGame();
		Game.launchGLLive(1);
		GLiveMain glive = open(GLiveMain.class);
		assertEquals(GLiveMain.K_LINK_GLIVE, shadowOf(GLiveMain.mWebView).getLastLoadedUrl());
		assertTrue(GLiveMain.K_LINK_GLIVE.contains("lg=1&ggi=24749"));
		android.webkit.WebViewClient client = shadowOf(GLiveMain.mWebView).getWebViewClient();
		// Each page start deepens the stack: depth 1 gives 5 header children and depth 2 gives 7,
		// two more per level.
		client.onPageStarted(GLiveMain.mWebView, GLiveMain.K_LINK_GLIVE, null);
		client.onPageStarted(GLiveMain.mWebView, "http://page.example/1", null);
		assertEquals(5, GLiveMain.mHeaderView.getChildCount());
		client.onPageStarted(GLiveMain.mWebView, "http://page.example/2", null);
		assertEquals(7, GLiveMain.mHeaderView.getChildCount());

		// The back image needs both down and up before it loads the previous page.
		touch(GLiveMain.backImage, MotionEvent.ACTION_DOWN);
		touch(GLiveMain.backImage, MotionEvent.ACTION_UP);
		assertEquals("http://page.example/1", shadowOf(GLiveMain.mWebView).getLastLoadedUrl());
		// The page start for that address brings depth back to 1 and the header back to 5.
		client.onPageStarted(GLiveMain.mWebView, "http://page.example/1", null);
		assertEquals(1, GLiveMain.pageDepth.intValue());
		assertEquals(5, GLiveMain.mHeaderView.getChildCount());

		client.onPageStarted(GLiveMain.mWebView, "http://page.example/3", null);
		// The header's second child returns to the root page and sets depth to 0. The header keeps
		// 5 children.
		touch(GLiveMain.mHeaderView.getChildAt(1), MotionEvent.ACTION_UP);
		assertEquals(GLiveMain.K_LINK_GLIVE, shadowOf(GLiveMain.mWebView).getLastLoadedUrl());
		assertEquals(0, GLiveMain.pageDepth.intValue());
		assertEquals(5, GLiveMain.mHeaderView.getChildCount());

		// The first header child closes GLive, clears its flag, empties mView and reopens Game.
		touch(GLiveMain.mHeaderView.getChildAt(0), MotionEvent.ACTION_UP);
		assertTrue(glive.isFinishing());
		assertFalse(GLiveMain.gIsRunning);
		assertEquals(0, GLiveMain.mView.getChildCount());
		assertEquals(Game.class.getName(), shadowOf(glive).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trophiesAreWrittenOneLineEach() throws Exception {
		startGame();
		File file = new File(Game.m_sdFolder, "androidTrophy.dat");
		// An index one past the last trophy writes nothing.
		Game.notifyTrophy(GLiveMain.number_trophy.length);
		assertFalse(file.exists());
		// Once written, the file has one line per trophy. Trophies 1 and 3 read 1, the others a
		// different value.
		Game.notifyTrophy(1);
		Game.notifyTrophy(3);
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(GLiveMain.number_trophy.length, lines.size());
		assertEquals(Arrays.asList("127", "1", "127", "1", "127"), lines.subList(0, 5));
	}

	@Test
	public void helpersForNativeCode() {
		startGame();
		// An empty address opens nothing.
		Game.openBrowser("");
		assertNull(shadowOf(game).getNextStartedActivity());
		Game.openBrowser("http://page.example/");
		assertEquals("http://page.example/", shadowOf(game).getNextStartedActivity().getDataString());
		// Pause starts the home screen.
		Game.Pause();
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// 0 and 1 switch Wi-Fi off and on, and isWifiEnabled reads back the same numbers.
		Game.enableWifi(0);
		assertEquals(0, Game.isWifiEnabled());
		Game.enableWifi(1);
		assertEquals(1, Game.isWifiEnabled());

		// 0 means mounted and 1 means removed, the reverse of a true/false reading.
		assertEquals(0, game.hasSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(1, game.hasSDCard());
		// The data path is the app's external files folder.
		assertEquals(game.getExternalFilesDir(null).getAbsolutePath(), game.getDataPath());
	}

	@Test
	public void deviceIdFallsBackInOrder() {
		startGame();
		Game.launchIGP(0);
		IGPActivity igp = open(IGPActivity.class);
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("123456");
		assertEquals("123456", igp.getUniqueDeviceId());
		// An empty device id counts as none, so the fallbacks below apply.
		shadowOf(telephony).setDeviceId("");
		assertNull(igp.getTelephonyDeviceId());
		// The expected id is built through the same getters in the same order, since their values
		// depend on the Robolectric device.
		String fallback = igp.getSerialNumber() != null ? igp.getSerialNumber()
				: igp.getSystemPropertySerial() != null ? igp.getSystemPropertySerial()
				: igp.getMacAddress2() != null ? igp.getMacAddress2() : igp.getAndroidId();
		assertEquals(fallback, igp.getUniqueDeviceId());
	}

	/** An EGL config with its red, green, blue, alpha, depth and stencil sizes. */
	static class Config extends EGLConfig {
		/**
		 * Holds red, green, blue, alpha, depth and stencil sizes, in the order of Egl.ATTRIBUTES.
		 */
		final int[] sizes;

		Config(int... sizes) {
			this.sizes = sizes;
		}
	}

	/**
	 * EGL that offers the given configs. A class of its own: a proxy would initialise EGL10,
	 * whose constants need the native EGL.
	 */
	static class Egl implements EGL10 {
		/**
		 * The order matches Config.sizes, so indexOf turns an attribute into its slot. An unlisted
		 * attribute gives -1 and an index error.
		 */
		static final List<Integer> ATTRIBUTES = Arrays.asList(EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE,
				EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE);
		final EGLConfig[] configs;

		Egl(EGLConfig... configs) {
			this.configs = configs;
		}

		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] found, int size, int[] count) {
			// A null array asks only for the count. Otherwise every offered config is copied.
			if (found != null) {
				System.arraycopy(configs, 0, found, 0, configs.length);
			}
			// spec is ignored and every config is offered, so all filtering is left to the
			// chooser.
			count[0] = configs.length;
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
			value[0] = ((Config) config).sizes[ATTRIBUTES.indexOf(attribute)];
			return true;
		}

		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int which) { return null; }
		public EGLDisplay eglGetDisplay(Object display) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public String eglQueryString(EGLDisplay d, int name) { return null; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
	}

	@Test
	public void configChooserTakesExactColoursAndMinimumDepth() {
		// The same sizes the game's view uses.
		ConfigChooser chooser = new ConfigChooser(5, 6, 5, 0, 16, 0);
		EGLConfig wrongColour = new Config(8, 8, 8, 8, 24, 8);
		EGLConfig shallow = new Config(5, 6, 5, 0, 8, 0);
		EGLConfig deeper = new Config(5, 6, 5, 0, 24, 8);
		EGLConfig exact = new Config(5, 6, 5, 0, 16, 0);
		// wrongColour fails the exact colours and shallow's depth of 8 is under 16. deeper comes
		// before exact, so the first match wins even with extra depth and stencil.
		assertSame(deeper, chooser.chooseConfig(new Egl(wrongColour, shallow, deeper, exact), null));
		// When no config matches, the result is null.
		assertNull(chooser.chooseConfig(new Egl(wrongColour, shallow), null));
		try {
			// An empty offer throws instead of returning null.
			chooser.chooseConfig(new Egl(), null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
