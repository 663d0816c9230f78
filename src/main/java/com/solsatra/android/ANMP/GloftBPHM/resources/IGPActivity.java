/*
 * Full-screen activity that shows the in-game promotion page in a WebView. onCreate first checks
 * that Game has run; if not, it returns to Game. Otherwise it reads the screen size, builds the
 * layout and WebView and picks a language from the intent extra. loadIGPPage then fills the URL
 * template and loads it. Back either steps back in the WebView or closes to Game, depending on
 * bHasGoBack. During an off-hook call the activity moves itself to the back. It also has helpers
 * that open store or video links in their apps or in a browser, and that find a device id by a
 * fixed fallback order.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.SUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class IGPActivity extends Activity
{
	public static boolean gIsRunning = false;
	/**
	 * When true, Back navigates the WebView back instead of closing the screen.
	 */
	public static boolean bHasGoBack = false;

	public static RelativeLayout mView;
	// web view
	public static WebView mWebView;

	/**
	 * Index into TXT_IGP_LANGUAGES; it is also the language used when the launching intent has no
	 * extras.
	 */
	public static int currentLanguage = 0;

	// focus or not webview
	public static boolean sb_isFocus = false;

	// get device information
	public static TelephonyManager m_TelephonyManager = null;

	// phone state listener
	private PhoneStateListener phoneStateListener = new IGPPhoneStateListener(this);
	private Display display;

	// Screen size
	static int SCR_W = 480;
	/**
	 * The defaults are replaced with the display size in onCreate. The height goes into the URL
	 * and both values size the WebView.
	 */
	static int SCR_H = 800;

	/**
	 * Each upper-case token is replaced in loadIGPPage.
	 */
	public static String K_LINK_IGP_TEMPLATE = "http://ingameads.studio.example/redir/android/index.php?from=GAME_CODE&lg=LANGUAGE&udid=UDIDPHONE&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&ver=GAME_VERSION&country=COUNTRY_DETECTED&height=DEVICE_HEIGHT";
																					
	public static String K_LINK_IGP = "";
	public static String K_LINK_BACK = "http://signal-back.com";

	public static String K_GAMEINFORMATIONS_PAGE = "http://ingameads.studio.example/redir/android/index.php?page=gameinformation";
	public static String K_GETIT_PAGE = "http://ingameads.studio.example/redir/?from=";
 
	/**
	 * Parallel to TXT_IGP_LANGUAGES: both have nine entries in the same order, so one index
	 * selects the matching language code and loading text.
	 */
	public static int[]      TXT_LOADING        = { R.string.MESS_LOAD_EN, R.string.MESS_LOAD_FR, R.string.MESS_LOAD_DE, R.string.MESS_LOAD_IT, R.string.MESS_LOAD_ES, R.string.MESS_LOAD_JA, R.string.MESS_LOAD_KO, R.string.MESS_LOAD_ZH, R.string.MESS_LOAD_BR };
	public static String[]     TXT_IGP_LANGUAGES  = { "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR" };

	static boolean m_allowResumeAfterCall = false;
	// phone state
	static int     m_callState = TelephonyManager.CALL_STATE_IDLE;

	// load IGP Page
	void loadIGPPage(int language, String game_id)
	{
		sb_isFocus = true;
		currentLanguage = language;
		String IMEI = Device.getDeviceId();
		// A null device id is replaced by a fixed placeholder before encryption.
		if (IMEI == null)
			IMEI = "STUDIO_EMU_001";

		String V_Country = Locale.getDefault().getCountry();
		String MODEL = android.os.Build.MANUFACTURER + "_"
				+ android.os.Build.MODEL;
		String VERSION = android.os.Build.VERSION.RELEASE;

		String msid = Encrypter.crypt(IMEI);
		// The language index picks the code, for example 1 gives "FR"; indexes are kept in range
		// by onCreate.
		K_LINK_IGP = K_LINK_IGP_TEMPLATE.replace("LANGUAGE", TXT_IGP_LANGUAGES[currentLanguage]);

		K_LINK_IGP = K_LINK_IGP.replace("GAME_CODE", game_id);

		K_LINK_IGP = K_LINK_IGP.replace("COUNTRY_DETECTED", V_Country);
		K_LINK_IGP = K_LINK_IGP.replace("UDIDPHONE", msid);
		K_LINK_IGP = K_LINK_IGP.replace("DEVICE_ANDROID", MODEL);
		K_LINK_IGP = K_LINK_IGP.replace("FIRMWARE_ANDROID", VERSION);
		K_LINK_IGP = K_LINK_IGP.replace("GAME_VERSION", "1.2.7");
		K_LINK_IGP = K_LINK_IGP.replace("DEVICE_HEIGHT", SCR_H + "");
		// All spaces are stripped, chiefly from the model and version strings, since the values
		// are otherwise put in unescaped.
		K_LINK_IGP = K_LINK_IGP.replaceAll(" ", "");
		K_LINK_IGP += "&type=GOOGLEMP";
		K_LINK_IGP += "&enc=1"; // the udid is sent encrypted
	
		mWebView.loadUrl(K_LINK_IGP);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				SCR_W, SCR_H);
		// Adds the WebView to the layout at full screen size; a view can have only one parent, so
		// this must run once per WebView.
		mView.addView(mWebView, layoutParams);
		mWebView.requestFocus();
	}

	/**
	 * If no installed app handles the vnd.youtube link, the scheme is stripped and the id goes to
	 * the web player, for example "vnd.youtube:abc" opens the watch page with v=abc.
	 */
	final void openYouTube(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        // Opens in a browser if YouTube app isn't found.
        if (list.size() == 0) {
        	url = url.replace("vnd.youtube:", "");
           intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + url));
        }
        startActivity(intent);
     }
	
	final void openMarket(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        // Opens in a browser if the Market app isn't found.
        if (list.size() == 0) {
        	url = url.replace("market://", "");
           intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/" + url));
        }
        startActivity(intent);
     }
	
	
	public IGPActivity() {
		super();
		// Share the Context globally
		SUtils.setContext(this);
		
	}

	// Get unique device Id by order
	public String getUniqueDeviceId() {
		// The first non-null source wins, in this order: telephony id, Build.SERIAL, the
		// ro.serialno property, MAC address, ANDROID_ID.
		String id = getTelephonyDeviceId();
		if (id == null) {
			id = getSerialNumber();
			if (id == null) {
				id = getSystemPropertySerial();
				if (id == null) {
					id = getMacAddress2();
					if (id == null) {
						id = getAndroidId();
					}
				}
			}
		}
		return id;
	}
	

	
	public String getTelephonyDeviceId() {
		String id = null;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = mTelephonyMgr.getDeviceId();
			// A null id throws here and, like an empty one, ends in null.
			if (id.length() > 0)
				return id;
		} catch (Exception e) {
			// do nothing
		}
		return null;
	}

	public String getSerialNumber() {
		String serial = null;
		// Build.SERIAL exists from API level 9; the literal "unknown" is treated as no serial.
		if (Build.VERSION.SDK_INT >= 9)
			serial = Build.SERIAL;
		if ("unknown".equals(serial))
			serial = null;

		return serial;
	}

	public String getSystemPropertySerial() {
		String serial = null;
		try {
			Class<?> c;
			c = Class.forName("android.os.SystemProperties");

			Method get = c.getMethod("get", String.class);

			// Calls the static get through reflection; the receiver is ignored for static methods.
			// Empty or "unknown" values and any reflection failure give null.
			serial = (String) get.invoke(c, "ro.serialno");
			if (serial.length() > 0 && !"unknown".equals(serial))
				return serial;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * return Secure.ANDROID_ID
	 * */
	public String getAndroidId() {
		String sz_android_id = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An empty id is turned into null so the caller can tell it is absent.
		if (sz_android_id.length() <= 0)
			sz_android_id = null;
		return sz_android_id;
	}

	/*
	 * must use with: AndroidManifest.xml <uses-permission
	 * android:name="android.permission.ACCESS_WIFI_STATE" />
	 */
	public String getMacAddress2() {
		try {
			WifiManager wifiMan = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			String sz_mac_address = wifiInf.getMacAddress();
			// Colons are removed, so the usual six colon-separated pairs become a plain run of
			// twelve characters.
			if (sz_mac_address != null && sz_mac_address.length() > 0)
				return sz_mac_address.replaceAll(":", "");
		} catch (Exception e) {
			// do nothing
		}
		return null;
	}

	/**
	 * Clears the running flag, starts Game, finishes and detaches the WebView. Any exception is
	 * swallowed, including when mView is still null because onCreate calls this before building
	 * the layout.
	 */
	public void closeIGP() {
		try {
			IGPActivity.gIsRunning = false;
			Intent startGameIntent = new Intent(this, Game.class);

			startActivity(startGameIntent);
			finish();
			mView.removeView(mWebView);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If Game has never been created, this screen does not open and control goes straight back
		// to the game.
		if (Game.m_sInstance == null)
		{
			closeIGP();
		}
		else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			m_TelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			m_TelephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			SCR_H = display.getHeight();
			SCR_W = display.getWidth();

			mView = new RelativeLayout(this);
			mWebView = new WebView(this);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setAppCacheEnabled(false);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.getSettings().setLightTouchEnabled(true);
			mWebView.getSettings().setLoadsImagesAutomatically(true);
			mWebView.setWebViewClient(new IGPWebViewClient(this));
			mWebView.setVerticalScrollBarEnabled(false);
			setContentView(mView);

			int ggiLanguage;

			Intent intent = getIntent();
			// Without extras the previous language is reused; a value outside the table, such as
			// 12, falls back to 0.
			if (intent.getExtras() != null) {
				ggiLanguage = intent.getExtras().getInt("language");
			} else {
				ggiLanguage = currentLanguage;
			}

			if (ggiLanguage < 0 || ggiLanguage >= IGPActivity.TXT_IGP_LANGUAGES.length)
				ggiLanguage = 0;

			// Fills the GAME_CODE token of the URL.
			String GGI_NAME = "BPHM";
			loadIGPPage(ggiLanguage, GGI_NAME);
			IGPActivity.gIsRunning = true;
		}
	}

	public static native void nativeInit();
  
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Stops call-state updates to this instance's listener and drops the shared manager
			// reference.
			if (m_TelephonyManager != null)
				m_TelephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_NONE);
			m_TelephonyManager = null;
		}
		catch (Exception e)
		{
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Tracking the Menu key lets the platform deliver onKeyLongPress for it; all other keys
		// are left to default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			event.startTracking();
			return true;
		}
		return false;
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// Long-press Menu is left unhandled; long presses of any other key are consumed.
			return false;
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back returns false after acting; every other key-up is consumed.
			if (bHasGoBack)
			{
				mWebView.goBack();
			}
			else
			{
				closeIGP();
			}
			return false;
		}
		return true;
	}

	// Lifecycle
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On resuming during an off-hook call, the task moves to the back so the call screen stays
		// in front.
		if (m_callState == TelephonyManager.CALL_STATE_OFFHOOK) {
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onWindowFocusChanged(boolean f) {
		// During an off-hook call, gaining focus sends the task back. In every other case, losing
		// focus included, sb_isFocus records the new state.
		if (f && m_callState == TelephonyManager.CALL_STATE_OFFHOOK) {
			moveTaskToBack(true);
		} else {
			sb_isFocus = f;
		}
	}
	
	
}
