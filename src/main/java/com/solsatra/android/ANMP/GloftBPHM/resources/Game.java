/*
 * Main game activity that hosts the native engine, which does the real work. The Java side
 * forwards lifecycle, key and info calls into the library loaded at class init. On first launch,
 * onCreate diverts to the installer. Otherwise it sets the SD-card folder, runs the native init
 * calls, builds the GL view and sends device information to native code. Static helpers use
 * GameRenderer.mContext, which is this activity once its view exists, to open the home screen,
 * browser, GLive and IGP screens. They also switch Wi-Fi and record trophies in a small text file
 * under the SD folder.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftBPHM.ML.installer.GameInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

public class Game extends Activity {
	static {
		// Loaded in the static initializer, so every native method below is bound before any
		// instance or static helper runs.
		System.loadLibrary("game");
	}

	/**
	 * Set in onCreate; IGPActivity.onCreate treats null here as "the game never started" and
	 * returns to Game instead.
	 */
	public static Game m_sInstance;
	/**
	 * Default only; onCreate replaces it with GameInstaller.sd_folder plus a trailing slash, and
	 * notifyTrophy builds its file path from it.
	 */
	public static String m_sdFolder = "/sdcard/studio/games/BPHM";
	public static boolean isDroidX = false;
	public static int mLastGlliveLanguage = 0;
	public static int mLastIGPLanguage = 0;

	// phone state
	static int m_callState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * Set in onResume and nulled in onStop, so the Wi-Fi helpers act only while the activity is
	 * between those calls; isWifiEnabled reads it without a null check.
	 */
	public static WifiManager mWifiManager;
	public static boolean hasInitMediaPlayer = false;

	// Our GL view.
	public static GLSurfaceView mGLView = null;
	public static TelephonyManager m_TelephonyManager = null;

	public MyPhoneStateListener mPhoneStateListener = new MyPhoneStateListener();
	
	public static long GetCurrentTime()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * Goes to the home screen by launching the launcher intent, which sends the game to the
	 * background; it needs GameRenderer.mContext, set when the GL view is built.
	 */
	public static void Pause() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		GameRenderer.mContext.startActivity(startMain);
	}

	// Keys pressed handler
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The native result decides whether the key is consumed; false lets the platform apply its
		// default handling.
		return nativeOnKeyDown(keyCode, msg);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Long presses are always consumed, so no default long-press action fires.
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return nativeOnKeyUp(keyCode, msg);
	}

	public native boolean nativeOnKeyUp(int keyCode, KeyEvent msg);

	public native boolean nativeOnKeyDown(int keyCode, KeyEvent msg);

	// Lifecycle
	public native void nativeOnCreate();

	public static native void nativeInit();

	private static native int nativeCanInterrupt();

	public native void nativeonCreateInitInstaller();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this, "apkmania.com", Toast.LENGTH_LONG).show();
		super.onCreate(savedInstanceState);
		System.out.println("Game.onCreate()");
		// Until the installer has run in this process, the activity only launches the installer,
		// by class name under this package, and finishes. If that launch throws, the exception is
		// swallowed and normal start-up continues.
		if (!GameInstaller.sbStarted) {
			Log.i("Game", "------- Game::onCreate(), start installer ------");
			try {
				Intent startInstaller = new Intent();
				startInstaller.setClassName(getPackageName(), getPackageName()
						+ ".installer." + "GameInstaller");
				startActivity(startInstaller);
				finish();

				return;
			} catch (Exception e) {
			}
		}
		m_sdFolder = GameInstaller.sd_folder + "/";
		
		m_sInstance = this;
		
		// Native set-up runs for the activity, then the view, renderer and Game classes, all
		// before the view is constructed; the view and renderer constructors make their own native
		// calls.
		nativeOnCreate();
		GameGLSurfaceView.nativeInit();
		GameRenderer.nativeInit(); 
		nativeInit();
		
		// full screen, keep the screen on, no title
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView, which is why this comes ahead
		// of creating the content view.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		nativeGetVersionName();

		// Create a game view and set it as our content
		mGLView = new GameGLSurfaceView(this);
		setContentView(mGLView);
		// get country code
		String countryCode = Locale.getDefault().getCountry();
		
		// get device ID
		m_TelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state updates go to mPhoneStateListener until onDestroy unregisters it.
		m_TelephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		String IMEI = m_TelephonyManager.getDeviceId();
		// With no device id available, the placeholder "GL_00" is sent instead.
		if (IMEI == null) {
			IMEI = "GL_00";
		}
		// The model argument joins manufacturer and model with an underscore, for example "maker"
		// and "m1" give "maker_m1".
		nativeGetInfo(countryCode, IMEI, Build.MANUFACTURER + "_"+ Build.MODEL, Build.VERSION.RELEASE);
		// The volume keys change game audio rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_TelephonyManager != null)
			m_TelephonyManager.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);
	}

	// Lifecycle
	@Override
	protected void onPause() {
		super.onPause();
		nativeOnPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		nativeOnResume();

		if (mWifiManager == null) {
			mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search key from opening the search UI over the game.
		return false;
	}

	@Override
	protected void onStop() {
		// Native code is stopped before the platform's onStop runs.
		nativeOnStop();

		mWifiManager = null;

		super.onStop();
	}

	public native void nativeOnDestroy();

	public native void nativeOnPause();

	public native void nativeOnResume();

	public native void nativeOnStop();

	public native void nativeGetVersionName();

	static public native void nativeSetdatapath(String datapath);

	public static native void nativeGetInfo(String country, String IMEI,
			String sModelName, String sVersion);

	/**
	 * Opens a URL in a browser.
	 * */
	public static void openBrowser(String url) {
		// Null or empty URLs are ignored; a failed launch, for example when no app handles the
		// URI, is only printed.
		if (url != null && url.length() > 0)
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				GameRenderer.mContext.startActivity(browserIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Get the datapath used to store game's data. The default SDCard folder
	 * is used if it exists, else the app's external files directory.
	 */
	public String getDataPath() {
		String datapath = "/sdcard/studio/games/BPHM";

		System.out
				.println("********* Game::getDataPath:datapath : Build.VERSION.SDK_INT = "
						+ Build.VERSION.SDK_INT + " *********");
		System.out
				.println("********* Game::getDataPath:datapath : Build.VERSION_CODES.FROYO = "
						+ Build.VERSION_CODES.FROYO + " *********");
		// FROYO is API level 8, the level that added getExternalFilesDir. From there the fixed SD
		// folder is used only if it exists, otherwise the app's external files directory; below it
		// the fixed folder is always returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if ((new File("/sdcard/studio/games/BPHM")).exists()) {
				datapath = "/sdcard/studio/games/BPHM";
			} else {
				File file = getExternalFilesDir(null);
				// getExternalFilesDir returns null when external storage is unavailable, in which
				// case the fixed folder is kept.
				if (file != null)
					datapath = file.getAbsolutePath();
			}

		} else {
			datapath = "/sdcard/studio/games/BPHM";
		}
		System.out
				.println("********* Game::getDataPath:datapath = " + datapath
						+ "*********");
		return datapath;
	}

	// returns 0 if external storage is mounted, 1 otherwise
	public int hasSDCard() {
		Environment.getExternalStorageDirectory();
		String ext = Environment.getExternalStorageState();
		// A read-only mount also counts as present and returns 0.
		if (Environment.MEDIA_MOUNTED.equals(ext)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(ext))
			return 0;
		else
			return 1;

	}

	public static void launchGLLive(int _language) {
		// Only negative values are clamped here; the receiving activity handles any upper bound.
		if (_language < 0)
			_language = 0;
		mLastGlliveLanguage = _language;
		Intent intent = new Intent(GameRenderer.mContext, GLiveMain.class);
		intent.putExtra("language", mLastGlliveLanguage);
		intent.putExtra("gginame", "24749");
		GameRenderer.mContext.startActivity(intent);
		// Set after the start request; GLiveExitTouchListener clears it when GLive closes.
		GLiveMain.gIsRunning = true;
	}

	public static void launchIGP(int _language) {
		if (_language < 0)
			_language = 0;

		mLastIGPLanguage = _language;
		Intent intent = new Intent(GameRenderer.mContext, IGPActivity.class);
		intent.putExtra("language", mLastIGPLanguage);
		GameRenderer.mContext.startActivity(intent);
	}

	public static void enableWifi(int _enable) {
		try {
			if (mWifiManager != null) {
				// Any non-zero value enables Wi-Fi; errors and a null manager are silently
				// ignored.
				if (_enable != 0) {
					mWifiManager.setWifiEnabled(true);
				} else {

					mWifiManager.setWifiEnabled(false);
				}
			}
		} catch (Exception e) {
		}
	}

	public static int isWifiEnabled() {
		// Converts the boolean to 1 or 0 for int-based callers.
		if (mWifiManager.isWifiEnabled())
			return 1;
		else
			return 0;
	}

	/**
	 * Marks one trophy in androidTrophy.dat under m_sdFolder, which holds one decimal number per
	 * line, one line per entry of GLiveMain.number_trophy. The file is read into a table whose
	 * entries start at 0x7F. The chosen entry is set to 1 and the whole table is written back.
	 * With 3 trophies, no file and index 2, the file becomes 127, 127 and 1. An out-of-range index
	 * returns without touching the file.
	 */
	public static void notifyTrophy(int _index) {
		int _count = GLiveMain.number_trophy.length;
		if (_index < 0 || _index >= _count)
			return;
			
		try {
			int[] achievement_Table = new int[_count];			
			for (int i = 0; i < achievement_Table.length; i++)
				achievement_Table[i] = 0x7F;
				
			String file_name = m_sdFolder + "/androidTrophy.dat";
			File f = new File(file_name);
			if (f.exists()) // file exists
			{
				BufferedReader br = new BufferedReader(new FileReader(file_name));
				int i = 0;
				// Reads one line per table slot. A file with more lines than slots, or a
				// non-numeric line, throws into the catch below, and the file is left unchanged.
				while (br.ready()){
					achievement_Table[i] = Integer.parseInt(br.readLine());
					i++;
				}
				br.close();
			} else {
				f.createNewFile(); // create new file
			}
			achievement_Table[_index] = 0x1;
			
			// Opened with append false, so the file is rewritten from the full table each time.
			FileWriter fw = new FileWriter(f, false); 
			for (int i = 0; i < achievement_Table.length; i++)
			{
				fw.append(String.valueOf(achievement_Table[i]));
				fw.append('\n');
			}
			fw.flush();
			fw.close();
				
		} catch (Exception e) {
			Log.e("Game","Notify Trophy Error ........................." + e.getMessage());
		}
	}
}
