/*
 * Drives the first-run install: data flows from askSize through download and listEntries into
 * extract, which fills sd_folder, and checkData and the licence check come before nativeStart
 * hands over to Game. Screen changes always go through setScreen, which moves calls from worker
 * threads onto the main thread. The workers share fields such as cancelled, sizeKnown,
 * downloadWorker and filesToExtract with the button handlers, and those flags decide whether a
 * running worker goes on.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.vending.licensing.LicenseChecker;
import com.solsatra.android.ANMP.GloftBPHM.ML.R;
import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBPHM.resources.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the game's data on first run, checks the licence and hands over to Game. Every screen
 * is built by ScreenSetup through setScreen; file and network work runs on worker threads, which
 * post their results.
 */
public class GameInstaller extends Activity {
	/**
	 * The archive is stored in sd_folder under the part of this URL after its last slash.
	 */
	public static String INSTALLER_DATA_URL = "http://dl.studio.example/android/BPHM/BPHM.zip";
	public static String INSTALLER_ADS_URL = "http://ingameads.studio.example/redir/ads.php?game=#GAME#&lang=#LANG#&udid=#ID#";

	// Set once the licence is granted; Game then starts the game instead of the installer.
	public static boolean sbStarted = false;
	/**
	 * Folder for both the archive and the unpacked files; checkStorage picks it, and it is null
	 * until then.
	 */
	public static String sd_folder;
	/**
	 * Bytes the data needs; it is 0 until askSize runs, and with 0 checkStorage always finds room,
	 * since available bytes are never negative.
	 */
	public static int m_iRealRequiredSize = 0;

	// The running installer, for the static nativeStart
	static GameInstaller sInstance;

	Dialog activeDialog;
	/**
	 * Whether a mobile or Wi-Fi network was up when the licence check began.
	 */
	boolean hasConnection;
	// 29 while verifying, 20 while extracting, else 0
	int installerState;
	/**
	 * Count of entries unpacked so far; startDownload and extract reset it to 0.
	 */
	int progressOffset;
	long downloadedBytes;
	long totalBytes;
	// MiB
	int downloadedSize;
	/**
	 * Both sizes are bytes shifted right by 20, so 5,000,000 bytes counts as 4.
	 */
	int totalSize;
	/**
	 * Screen restored by the quit screen's No button and the Wi-Fi back buttons; a worker's screen
	 * is parked here while the quit or notification screen shows.
	 */
	int previousLayout;
	int currentLayout;
	// 0 external storage, 1 phone memory, 2 not enough space
	int storageMode;
	/**
	 * 1 when sd_folder lacks room for m_iRealRequiredSize, else 0.
	 */
	int storageStatus;
	boolean inProgress;
	/**
	 * Entry names that listEntries picks and extract unpacks, in archive order.
	 */
	Vector<String> filesToExtract = new Vector<String>();
	String copyrightText;

	private Vector<Button> buttons = new Vector<Button>();
	private TimingRecorder timingRecorder;
	/**
	 * Set by quit and cancel; copy checks it before each read and extract before each entry, and
	 * startDownload clears it.
	 */
	private boolean cancelled;
	// The download screen's size request, which a download waits for
	private Thread sizeRequest;
	/**
	 * Set only after askSize succeeds in prepareDownload; a failed request leaves it false, which
	 * startDownload takes as a reason to ask again.
	 */
	private boolean sizeKnown;
	// Set by "Download anyway" on the not-enough-space screen
	private boolean downloadAnyway;
	// The last tap's download, the one that runs once the size is known
	private volatile Thread downloadWorker;

	Vector<Button> getButtons() {
		return buttons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ScreenSetup's ad URL needs the device id
		SUtils.setContext(this);
		sInstance = this;
		copyrightText = getString(R.string.copyright);
		// sd_folder must be chosen before any screen or worker builds the archive path.
		checkStorage();

		// ConfigChooser asks for OpenGL ES 2.0
		if (((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
			setScreen(R.layout.unsupported);
		} else {
			setScreen(R.layout.splash);
		}
	}

	void setScreen(final int layout) {
		// Called from a worker, the change is posted to the main thread and this call returns at
		// once.
		if (Thread.currentThread() != getMainLooper().getThread()) {
			// While the quit or cancel question shows, a worker's screen waits for the answer
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The check runs when the post runs, not when the worker called: an extraction
					// that ends while quit shows stores the installed screen here, and No then
					// shows it.
					if (currentLayout == R.layout.quit || currentLayout == R.layout.notification) {
						previousLayout = layout;
					} else {
						setScreen(layout);
					}
				}
			});
			return;
		}
		// On the main thread runOnUiThread runs ScreenSetup at once, so the button list is empty
		// when it starts.
		getButtons().clear();
		runOnUiThread(new ScreenSetup(this, layout, this));
	}

	/**
	 * Finds sd_folder as Game.getDataPath does, and whether it has room for
	 * m_iRealRequiredSize bytes.
	 */
	void checkStorage() {
		storageStatus = 0;
		// An existing shared folder wins; otherwise the app's own external files folder is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageMode = 0;
			sd_folder = "/sdcard/studio/games/BPHM";
			if (!new File(sd_folder).exists()) {
				sd_folder = getExternalFilesDir(null).getAbsolutePath();
			}
		} else {
			storageMode = 1;
			sd_folder = getFilesDir().getAbsolutePath();
		}
		// Example: 300 MB needed with 200 MB free sets mode 2 and status 1, and storageMode then
		// no longer tells which folder was picked.
		if (new StatFs(sd_folder).getAvailableBytes() < m_iRealRequiredSize) {
			storageMode = 2;
			storageStatus = 1;
		}
	}

	File getArchive() {
		return new File(sd_folder, INSTALLER_DATA_URL.substring(INSTALLER_DATA_URL.lastIndexOf('/') + 1));
	}

	boolean isNetworkType(int type) {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi; a network that is present but
		// not connected counts as none.
		return info != null && info.isConnected() && info.getType() == type;
	}

	boolean isConnected() {
		// Other network types, such as Ethernet, count as not connected.
		return isNetworkType(0) || isNetworkType(1);
	}

	String getString(int id, Context context) {
		return (context == null ? this : context).getString(id);
	}

	String formatString(int id, Context context, String value) {
		return String.format(getString(id, context), value);
	}

	String replaceToken(String text, String token, String value) {
		return text.replace(token, value);
	}

	void showError(int code) {
		runOnUiThread(new ToastShower(this, getString(R.string.dlg_error), "" + code));
	}

	/**
	 * Compares the archive's entries with the files in sd_folder: all in place goes to the licence
	 * check, differences to the mismatch screen, and no readable archive to the welcome screen.
	 */
	void checkData() {
		// Set before the worker starts; the finally below clears it on every path out of the
		// listing.
		installerState = 29;
		setScreen(R.layout.slashscreen_bph);
		new Thread() {
			@Override
			public void run() {
				File folder = new File(sd_folder);
				try {
					// A folder that is still missing after mkdirs means storage cannot be written.
					if (!folder.isDirectory() && !folder.mkdirs()) {
						setScreen(R.layout.permission);
						return;
					}
					listEntries(true);
				} catch (IOException e) {
					// A missing or unreadable archive ends here; deleting it means the next check
					// also starts at the welcome screen.
					getArchive().delete();
					setScreen(R.layout.welcome);
					return;
				} finally {
					installerState = 0;
				}
				if (filesToExtract.isEmpty()) {
					// The licence check builds a dialog, so it has to run on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkLicense();
						}
					});
				} else {
					setScreen(R.layout.mismatch);
				}
			}
		}.start();
	}

	/**
	 * Fills filesToExtract with the archive's file entries; with onlyChanged, only those missing
	 * from sd_folder or of another size.
	 */
	void listEntries(boolean onlyChanged) throws IOException {
		// Always starts empty, so a failed listing leaves only the entries read before the error.
		filesToExtract.clear();
		ZipFile zip = new ZipFile(getArchive());
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File file = new File(sd_folder, entry.getName());
			// Only sizes are compared: a file of the right length but other bytes counts as in
			// place, and an entry of unknown size, -1, is always listed.
			if (!entry.isDirectory()
					&& (!onlyChanged || !file.exists() || file.length() != entry.getSize())) {
				filesToExtract.add(entry.getName());
			}
		}
		zip.close();
	}

	void checkNetwork() {
		// Wi-Fi goes straight to the download screen, mobile only asks first, and no network shows
		// the Wi-Fi setup screen.
		if (isNetworkType(1)) {
			setScreen(R.layout.download);
		} else if (isNetworkType(0)) {
			setScreen(R.layout.wifi_first);
		} else {
			setScreen(R.layout.wifi_setup);
		}
	}

	/**
	 * Asks the size of the data for the waiting screen unless the download screen has, then polls
	 * each second until a Wi-Fi network is connected and shows the download screen.
	 */
	void waitForWifi() {
		new Thread() {
			@Override
			public void run() {
				try {
					// A failed size request is ignored so the waiting screen still shows.
					if (!sizeKnown) {
						askSize();
					}
				} catch (IOException e) {
				}
				setScreen(R.layout.waitingforwifi);
				// Polls until the activity finishes and switches only while the waiting screen is
				// current, so leaving that screen stops the switch but not the loop.
				while (!isFinishing()) {
					if (currentLayout == R.layout.waitingforwifi && isNetworkType(1)) {
						setScreen(R.layout.download);
						return;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	/**
	 * Sets totalBytes, totalSize and m_iRealRequiredSize from the size of the data.
	 */
	void askSize() throws IOException {
		URLConnection connection = new URL(INSTALLER_DATA_URL).openConnection();
		connection.connect();
		// getContentLength is -1 when the server sends no length, which makes totalSize -1 too.
		totalBytes = connection.getContentLength();
		// Only the headers are needed, so the body is closed unread.
		connection.getInputStream().close();
		// Example: 157,286,400 bytes shifted right by 20 gives 150.
		totalSize = (int) (totalBytes >> 20);
		m_iRealRequiredSize = (int) totalBytes;
	}

	/**
	 * Asks the size of the data, then whether it fits.
	 */
	void prepareDownload() {
		// Both flags belong to one size request, so a new request clears them.
		sizeKnown = false;
		downloadAnyway = false;
		sizeRequest = new Thread() {
			@Override
			public void run() {
				try {
					askSize();
				} catch (IOException e) {
					downloadFailed(e);
					return;
				}
				sizeKnown = true;
				checkStorage();
				// When the data fits, the screen stays and a waiting download goes on after its
				// join.
				if (storageStatus == 1) {
					setScreen(R.layout.no_space);
				}
			}
		};
		sizeRequest.start();
	}

	/**
	 * Starts the download once the size is known and fits, or the user has chosen to download
	 * anyway; after a failed size request the size is asked again. Of taps made while the size is
	 * asked, the last one downloads.
	 */
	void startDownload() {
		cancelled = false;
		progressOffset = 0;
		downloadedBytes = 0;
		downloadedSize = 0;
		// && binds tighter than ||: the size is asked again only when there is no request yet or
		// the last one ended without a size; a running or successful one is reused.
		if (sizeRequest == null || !sizeRequest.isAlive() && !sizeKnown) {
			prepareDownload();
		}
		// Read at tap time, after any reset by prepareDownload, so Download anyway counts only for
		// the tap that set it.
		final boolean anyway = downloadAnyway;
		downloadWorker = new Thread() {
			@Override
			public void run() {
				try {
					sizeRequest.join();
				} catch (InterruptedException e) {
					return;
				}
				// Stops on cancel, on a failed size, on too little room without Download anyway,
				// or when a later tap has replaced downloadWorker; two taps while the size is
				// asked start two workers, and only the second downloads.
				if (cancelled || !sizeKnown || storageStatus == 1 && !anyway || downloadWorker != this) {
					return;
				}
				timingRecorder = new TimingRecorder(System.currentTimeMillis());
				// Wi-Fi shows the progress screen, any other network the icon screen.
				setScreen(isNetworkType(1) ? R.layout.inprogress : R.layout.icon);
				download();
			}
		};
		downloadWorker.start();
	}

	void download() {
		File archive = getArchive();
		InputStream in;
		OutputStream out;
		try {
			in = new URL(INSTALLER_DATA_URL).openConnection().getInputStream();
		} catch (IOException e) {
			downloadFailed(e);
			return;
		}
		try {
			// A file that cannot be created is shown as the permission screen.
			out = new FileOutputStream(archive);
		} catch (IOException e) {
			setScreen(R.layout.permission);
			return;
		}
		try {
			copy(in, out, true);
			// A cancelled or quit download leaves a partial archive, which is not listed
			if (cancelled) {
				archive.delete();
				return;
			}
			// false lists every file entry, so a fresh archive is unpacked whole.
			listEntries(false);
		} catch (IOException e) {
			downloadFailed(e);
			return;
		}
		timingRecorder.recordLap(System.currentTimeMillis());
		// extract runs on this same worker thread.
		extract();
	}

	/**
	 * A download counts its bytes and moves the progress bar per chunk; it stops when cancelled.
	 */
	void copy(InputStream in, OutputStream out, boolean counted) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			// The flag is read before each read, so a cancel takes effect within one 8192-byte
			// chunk; read returns -1 at the end of the stream.
			while (!cancelled && (count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				if (counted) {
					downloadedBytes += count;
					downloadedSize = (int) (downloadedBytes >> 20);
					// One progress post per chunk: a 1 MiB download posts 128 updates.
					runOnUiThread(new ProgressUpdater(this));
				}
			}
		} finally {
			// Both streams are closed here on every path, so callers hand them over.
			in.close();
			out.close();
		}
	}

	/**
	 * Shows the failure with the verify screen while connected; a lost network waits for Wi-Fi.
	 */
	void downloadFailed(IOException e) {
		// With a network still up, the exception text is shown and the verify screen's retry calls
		// startDownload again.
		if (isConnected()) {
			runOnUiThread(new ToastShower(this, getString(R.string.dlg_error), e.toString()));
			setScreen(R.layout.verify);
		} else {
			waitForWifi();
		}
	}

	/**
	 * Unpacks filesToExtract into sd_folder, one progress step per entry, on a worker thread; it
	 * stops when quit.
	 */
	void extract() {
		installerState = 20;
		progressOffset = 0;
		setScreen(R.layout.extraction);
		// Null after the retry button, so a retried extraction is timed from here.
		if (timingRecorder == null) {
			timingRecorder = new TimingRecorder(System.currentTimeMillis());
		} else {
			timingRecorder.recordLap(System.currentTimeMillis());
		}
		try {
			ZipFile zip = new ZipFile(getArchive());
			for (String name : filesToExtract) {
				if (cancelled) {
					break;
				}
				File file = new File(sd_folder, name);
				// Creates the folders of nested entry names before the file is opened.
				file.getParentFile().mkdirs();
				copy(zip.getInputStream(zip.getEntry(name)), new FileOutputStream(file), false);
				progressOffset++;
				runOnUiThread(new ProgressUpdater(this));
			}
			zip.close();
		} catch (IOException e) {
			// An unpacking error shows the permission screen and clears the extracting state.
			installerState = 0;
			setScreen(R.layout.permission);
			return;
		}
		// Quit finishes the activity, so no final screen is shown.
		if (cancelled) {
			return;
		}
		timingRecorder.recordLap(System.currentTimeMillis());
		Log.i("GameInstaller", "Download and extraction times " + timingRecorder.summarize(true));
		// After the last progress step
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted after the ProgressUpdater tasks queued above, so all of them still see
				// state 20.
				installerState = 0;
			}
		});
		setScreen(R.layout.installed);
	}

	void checkLicense() {
		inProgress = true;
		setScreen(R.layout.slashscreen_bph);
		// ProgressDialog needs the main thread, so callers run this there.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.dlg_checking_license));
		dialog.setOnKeyListener(new KeyBlocker(this));
		dialog.show();
		activeDialog = dialog;
		hasConnection = isConnected();
		new LicenseChecker(this).checkAccess(new LicenseCallback(this));
	}

	void onLicenseChecked() {
		inProgress = false;
		// Posting the dismissal lets this method be called from any thread.
		runOnUiThread(new DialogDismisser(this));
		setScreen(R.layout.slashscreen_bph);
	}

	public static void nativeStart() {
		sbStarted = true;
		// Relies on onCreate having set sInstance.
		GameInstaller installer = sInstance;
		installer.runOnUiThread(new LayoutSwitcher(installer));
		installer.startActivity(new Intent(installer, Game.class));
		// The installer closes after handing over, so back from Game does not return to it.
		installer.finish();
	}

	/**
	 * 0 not licensed, 1 licence error, 2 no connection.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// id indexes this array, so only 0, 1 and 2 are valid; 2 just closes the dialog, while the
		// others end the activity.
		int[] messages = { R.string.dlg_not_licensed, R.string.dlg_license_error,
				R.string.dlg_no_connection };
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(messages[id])
				.setOnKeyListener(new KeyBlocker(this));
		if (id == 2) {
			builder.setPositiveButton(R.string.ok, null);
		} else {
			builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		return builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it opens the quit question, and another back while it shows
		// does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentLayout != R.layout.quit) {
				setScreen(R.layout.quit);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit_button:
			case R.id.wifi_ok_button:
			case R.id.dl_wait_cancel:
			case R.id.dl_waitingforwifi_cancel_button:
			case R.id.dl_verify_cancel_or_pause:
			case R.id.installed_exit_button:
				finish();
				break;

			// Quit stops a running download or extraction
			case R.id.quit_yes_button:
				// copy and extract stop at their next check, and a download then deletes its
				// partial archive.
				cancelled = true;
				finish();
				break;

			case R.id.splash_button:
			case R.id.wifi_retry_wvga_button:
				checkData();
				break;

			case R.id.wifi_back_wvga_button:
			case R.id.wifi_back_button:
			case R.id.quit_no_button:
				setScreen(previousLayout);
				break;

			case R.id.initial_screen_button:
				checkNetwork();
				break;

			case R.id.wifi_retry_button:
				// Dropping the recorder restarts the timing; extract unpacks the current
				// filesToExtract on a new thread, off the main thread.
				timingRecorder = null;
				new Thread() {
					@Override
					public void run() {
						extract();
					}
				}.start();
				break;

			case R.id.wifi_skip_button:
			case R.id.play_button:
			case R.id.retry_button:
				checkLicense();
				break;

			case R.id.wifi_list_wifi_disabled_retry_button:
				((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
						.setWifiEnabled(true);
				checkNetwork();
				break;

			case R.id.wifi_list_mgr_retry_button:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;

			case R.id.dl_wait_cancel_yes2:
			case R.id.no_space_back_button:
				setScreen(R.layout.download);
				break;

			case R.id.dl_wait_cancel_no2:
				setScreen(R.layout.wait);
				break;

			case R.id.dl_wait_wifi:
				waitForWifi();
				break;

			case R.id.wifi_download_button:
			case R.id.dl_verify_retry_or_resume:
				startDownload();
				break;

			case R.id.no_space_continue_button:
				// Must be set before startDownload, which reads it.
				downloadAnyway = true;
				startDownload();
				break;

			case R.id.wifi_icon_button:
				setScreen(R.layout.notification);
				break;

			case R.id.wifi_cancel_button:
				cancelled = true;
				// Unlike quit, this removes the archive at once.
				getArchive().delete();
				finish();
				break;
			}
		}
	};
}
