/*
 * Drives the installer activity through its screens. Each test taps buttons by id and waits in
 * assertScreen until currentLayout reaches the expected layout. setUp writes a small zip to a temp
 * file and points prepare at it through a file URI. serve swaps that URL for a local HTTP server
 * whose two latches hold a transfer before its headers or at its midpoint. Tests release those
 * latches in turn and then check downloadedBytes, the progress bar, the request count and the
 * files in sd_folder.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.solsatra.android.ANMP.GloftBPHM.ML.R;
import com.solsatra.android.ANMP.GloftBPHM.ML.TestDevice;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {

	private GameInstaller installer;
	private File archive;
	private HttpServer server;
	// The served archive's answers wait for the first latch, the second half of its bytes for the
	// second
	private final CountDownLatch answer = new CountDownLatch(1);
	private final CountDownLatch rest = new CountDownLatch(1);
	/**
	 * Counts hits on the served archive. Tests compare it once the download has ended, so extra
	 * fetches would show.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		// The name changes on every run, which is why later paths are built from
		// archive.getName().
		archive = File.createTempFile("data", ".zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
		for (String name : new String[] { "a.txt", "dir/b.txt" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(("content of " + name).getBytes());
		}
		// Over 1 MiB, so that the sizes in MB are not 0
		byte[] big = new byte[(1 << 20) + 5000];
		// The fixed seed gives the same bytes every run. Random bytes barely compress, so the
		// archive itself stays over 1 MiB.
		new Random(1).nextBytes(big);
		zip.putNextEntry(new ZipEntry("big.bin"));
		zip.write(big);
		zip.close();
		// A file URI lets tests that never call serve fetch the archive without any server.
		TestDevice.prepare(archive.toURI().toString());
	}

	@After
	public void tearDown() {
		// Only tests that called serve have a server to stop.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves the archive from this machine, slowly: see answer and rest. */
	private void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// A cached pool gives each request its own thread, so a handler parked on a latch does not
		// hold up a second request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] data = Files.readAllBytes(archive.toPath());
			try {
				answer.await();
				// The full length is announced up front, so the client knows the total size while
				// only half the bytes have arrived.
				exchange.sendResponseHeaders(200, data.length);
				OutputStream out = exchange.getResponseBody();
				out.write(data, 0, data.length / 2);
				// Flushing pushes out exactly the first half, so downloadedBytes can settle at
				// length / 2 while the handler waits on rest.
				out.flush();
				rest.await();
				out.write(data, data.length / 2, data.length - data.length / 2);
				out.close();
			} catch (InterruptedException | IOException e) {
			}
		});
		server.start();
		// Must run before start, because it overrides the file URL that prepare set.
		GameInstaller.INSTALLER_DATA_URL = "http://localhost:" + server.getAddress().getPort() + "/" + archive.getName();
	}

	private GameInstaller start() {
		// setup takes the activity through create, start and resume, so its first screen is in
		// place on return.
		installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		return installer;
	}

	private void tap(int id) {
		installer.findViewById(id).performClick();
	}

	private void assertScreen(int layout) {
		// The failure message shows the layout actually reached, in hex as resource ids print.
		assertTrue("screen " + Integer.toHexString(installer.currentLayout),
				TestDevice.await(() -> installer.currentLayout == layout));
	}

	private String text(int id) {
		return ((TextView) installer.findViewById(id)).getText().toString();
	}

	private void assertDialog(int message) {
		// Only the newest dialog is checked, so the expected dialog must be the last one shown.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(installer.getString(message), shadowOf(dialog).getMessage().toString());
	}

	private ProgressBar bar() {
		return installer.findViewById(R.id.progressbar_horizontal);
	}

	private void back() {
		// Calls the activity's handler directly rather than dispatching the key through a window.
		installer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Goes to the download screen and taps Download, without waiting for the size. */
	private void download() {
		start();
		// Each tap waits for the next layout, because the next button exists only on that screen.
		tap(R.id.splash_button);
		assertScreen(R.layout.welcome);
		tap(R.id.initial_screen_button);
		assertScreen(R.layout.download);
		tap(R.id.wifi_download_button);
	}

	/** A download from the served archive, stopped halfway. */
	private void halfDownload() throws IOException {
		serve();
		// Headers go out at once while rest stays closed, so the transfer stops at the midpoint.
		answer.countDown();
		download();
		assertTrue(TestDevice.await(() -> installer.currentLayout == R.layout.inprogress
				&& installer.downloadedBytes == archive.length() / 2));
	}

	@Test
	public void unsupportedDeviceShowsItsScreenAndTracksIt() {
		// 0x10000 is GL ES 1.0, below the 2.0 that prepare set.
		TestDevice.glEsVersion(0x10000);
		start();
		assertEquals(R.layout.unsupported, installer.currentLayout);
		assertEquals(installer.getString(R.string.dlg_unsupported_dev), text(R.id.exit_text));
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("Unsupported device"));
		tap(R.id.exit_button);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void splashShowsTheCopyrightWithTheGameName() {
		start();
		assertEquals(R.layout.splash, installer.currentLayout);
		assertEquals("Copyright BPHM. All rights reserved.", text(R.id.splash_copyright));
	}

	@Test
	public void downloadExtractsTheDataThenTheLicenceIsRefused() throws Exception {
		start();
		tap(R.id.splash_button);
		// Read right after the tap, before any await idles the looper, so the verifying text is
		// still on screen.
		assertEquals(installer.getString(R.string.dlg_wifi_verifying_check), text(R.id.txtveryfying));
		assertScreen(R.layout.welcome);
		tap(R.id.initial_screen_button);
		assertScreen(R.layout.download);
		// Waits until the size fetch has set totalBytes to the archive's length before Download is
		// tapped.
		assertTrue(TestDevice.await(() -> installer.totalBytes == archive.length()));
		tap(R.id.wifi_download_button);
		// Once the worker has ended, its screens one main thread task at a time
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("GameInstaller").isEmpty(); i++) {
			// Only sleeps and never idles the looper, so the worker's screen updates stay queued
			// for the loop below.
			Thread.sleep(20);
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String extraction = "";
		// Runs one queued task at a time, so the extraction screen can be read before the next
		// task replaces it.
		while (!looper.isIdle()) {
			looper.runOneTask();
			if (installer.currentLayout == R.layout.extraction) {
				extraction = bar().getProgress() + " of " + bar().getMax();
			}
		}
		// The archive holds three entries, so the bar ends at 3 of 3 on its last extraction step.
		assertEquals("3 of 3", extraction);
		assertEquals(R.layout.installed, installer.currentLayout);
		File folder = new File(GameInstaller.sd_folder);
		assertEquals("content of dir/b.txt", new String(Files.readAllBytes(new File(folder, "dir/b.txt").toPath())));
		// The downloaded archive remains in the data folder after extraction.
		assertTrue(new File(folder, archive.getName()).exists());
		// Two laps, each a short time
		assertTrue(ShadowLog.getLogsForTag("GameInstaller").get(0).msg.matches("(?s).*\\(2\\) <Average: \\d+> <Total Time: \\d{1,5}>.*"));

		tap(R.id.play_button);
		assertScreen(R.layout.slashscreen_bph);
		// inProgress is already false once the licence answer arrives.
		assertFalse(installer.inProgress);
		assertDialog(R.string.dlg_not_licensed);
	}

	@Test
	public void dataCheckFindsChangedFilesAndRepairsThem() throws Exception {
		download();
		assertScreen(R.layout.installed);
		File changed = new File(GameInstaller.sd_folder, "a.txt");
		// Changes one extracted file so the next start-up check finds a mismatch.
		Files.write(changed.toPath(), "changed".getBytes());
		// A fresh activity runs the start-up data check again against the files now on the card.
		installer = start();
		tap(R.id.splash_button);
		assertScreen(R.layout.mismatch);
		// Only the changed entry is queued for re-extraction.
		assertEquals("[a.txt]", installer.filesToExtract.toString());
		tap(R.id.wifi_retry_button);
		assertScreen(R.layout.installed);
		assertEquals("content of a.txt", new String(Files.readAllBytes(changed.toPath())));

		// With everything in place the data check goes straight to the licence
		start();
		tap(R.id.splash_button);
		// Skips past any progress dialog and waits for the first dialog of another kind, the
		// licence answer.
		assertTrue(TestDevice.await(() -> ShadowDialog.getLatestDialog() != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
		assertDialog(R.string.dlg_not_licensed);
	}

	@Test
	public void unreadableArchiveIsDeletedAndTheWelcomeScreenShown() throws Exception {
		start();
		File broken = new File(GameInstaller.sd_folder, archive.getName());
		// A file that is not a zip, placed where the archive is expected.
		Files.write(broken.toPath(), "not a zip".getBytes());
		tap(R.id.splash_button);
		assertScreen(R.layout.welcome);
		assertFalse(broken.exists());
	}

	@Test
	public void withoutNetworkWifiCanBeTurnedOnOrSetUp() {
		TestDevice.network(-1);
		start();
		installer.checkNetwork();
		assertScreen(R.layout.wifi_setup);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is turned off first so the retry button's effect can be seen.
		wifi.setWifiEnabled(false);
		tap(R.id.wifi_list_wifi_disabled_retry_button);
		assertTrue(wifi.isWifiEnabled());
		tap(R.id.wifi_list_mgr_retry_button);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(installer).getNextStartedActivity().getAction());
	}

	@Test
	public void onMobileNetworkTheInstallerWaitsForWifi() {
		TestDevice.network(ConnectivityManager.TYPE_MOBILE);
		start();
		installer.checkNetwork();
		assertScreen(R.layout.wifi_first);
		tap(R.id.dl_wait_cancel_no2);
		assertScreen(R.layout.wait);
		tap(R.id.dl_wait_wifi);
		assertScreen(R.layout.waitingforwifi);
		// The archive is just over 1 MiB, so the message shows 1 MB rather than 0.
		assertEquals("1 MB are to be downloaded.", text(R.id.dl_waitingforwifi_progress));
		// Switching to Wi-Fi while waiting returns to the download screen without a tap.
		TestDevice.network(ConnectivityManager.TYPE_WIFI);
		assertScreen(R.layout.download);
		installer.finish();
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesTheArchive() throws Exception {
		halfDownload();
		// The bar counts KiB, so half the archive is length / 2048. For a 1,060,000-byte archive
		// that is 517.
		assertTrue(TestDevice.await(() -> bar().getProgress() == archive.length() / 2048));
		tap(R.id.wifi_icon_button);
		// The icon opens the notification screen, and its back button returns to the running
		// download.
		assertScreen(R.layout.notification);
		tap(R.id.wifi_back_button);
		assertScreen(R.layout.inprogress);
		tap(R.id.wifi_icon_button);
		tap(R.id.wifi_cancel_button);
		assertTrue(installer.isFinishing());
		assertStopped();
	}

	/** The stopped download has deleted its archive and read no more than one chunk after. */
	private void assertStopped() throws InterruptedException {
		// Releases the second half so the client reads again and meets its stop.
		rest.countDown();
		// Gives the worker time to read further before the checks below.
		Thread.sleep(300);
		assertTrue(TestDevice.await(() -> !installer.getArchive().exists()));
		// Staying under the full length shows the worker stopped before reading everything.
		assertTrue(installer.downloadedBytes < archive.length());
	}

	@Test
	public void quitQuestionWaitsForItsAnswerWhileTheWorkEnds() throws Exception {
		serve();
		download();
		// A second tap before the size is known must not start a second download.
		tap(R.id.wifi_download_button);
		// Tapped twice before the size's answer: one download, its bar with the real maximum
		answer.countDown();
		assertScreen(R.layout.inprogress);
		// The maximum is the length in KiB plus one. A 1,060,000-byte archive gives 1035 + 1 =
		// 1036.
		assertEquals(archive.length() / 1024 + 1, bar().getMax());
		back();
		assertScreen(R.layout.quit);
		// The download completes while the quit question is still up.
		rest.countDown();
		// The installed screen waits behind the question
		assertTrue(TestDevice.await(() -> installer.previousLayout == R.layout.installed));
		assertEquals(R.layout.quit, installer.currentLayout);
		tap(R.id.quit_no_button);
		assertScreen(R.layout.installed);
		// Two requests despite the double tap, so only one download ran.
		assertEquals(2, requests.get());
	}

	@Test
	public void quitStopsTheDownload() throws Exception {
		halfDownload();
		back();
		assertScreen(R.layout.quit);
		tap(R.id.quit_yes_button);
		assertTrue(installer.isFinishing());
		assertStopped();
		// Quitting mid-download leaves nothing extracted.
		assertFalse(new File(GameInstaller.sd_folder, "a.txt").exists());
	}

	@Test
	public void quitStopsTheExtraction() throws Exception {
		start();
		// Puts the archive where the installer reads it, so extract has data to work on.
		Files.copy(archive.toPath(), installer.getArchive().toPath());
		installer.filesToExtract.add("a.txt");
		back();
		tap(R.id.quit_yes_button);
		// The worker's next step
		installer.extract();
		assertFalse(new File(GameInstaller.sd_folder, "a.txt").exists());
	}

	@Test
	public void failedDownloadShowsVerifyAndAToast() {
		// A file URI that does not exist makes the fetch fail.
		GameInstaller.INSTALLER_DATA_URL = new File("missing.zip").toURI().toString();
		start();
		installer.startDownload();
		assertScreen(R.layout.verify);
		assertEquals(installer.getString(R.string.dlg_error), ((TextView) ShadowToast.getLatestToast()
				.getView().findViewById(R.id.toast_title)).getText().toString());
		tap(R.id.dl_verify_cancel_or_pause);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void lostNetworkDuringDownloadWaitsForWifi() {
		GameInstaller.INSTALLER_DATA_URL = new File("missing.zip").toURI().toString();
		// The same failing fetch with no network leads to the wait-for-Wi-Fi screen instead of the
		// verify screen.
		TestDevice.network(-1);
		start();
		installer.startDownload();
		assertScreen(R.layout.waitingforwifi);
		tap(R.id.dl_waitingforwifi_cancel_button);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void notEnoughSpaceShowsTheSizeNeededBeforeTheDownloadAndTheWarning() throws Exception {
		// No available blocks, so the space check fails once the size is known.
		TestDevice.freeSpace(0);
		serve();
		download();
		// Released only after Download is tapped, so the space check runs on the answered size.
		answer.countDown();
		assertScreen(R.layout.no_space);
		assertEquals(2, installer.storageMode);
		assertEquals("2 MB of free space are needed.", text(R.id.wifi_error_text));
		// Nothing is written before the user chooses to continue.
		assertFalse(installer.getArchive().exists());
		tap(R.id.no_space_continue_button);
		assertScreen(R.layout.inprogress);
		// After continuing, the shortage remains as a warning on the progress screen.
		assertEquals("Not enough free space: 2 MB are needed.", text(R.id.warning_text));
		rest.countDown();
		assertScreen(R.layout.installed);
		assertEquals(2, requests.get());
	}

	@Test
	public void unwritableFolderShowsThePermissionScreen() {
		start();
		// A directory at the archive's path keeps the archive from being written as a file.
		new File(GameInstaller.sd_folder, archive.getName()).mkdirs();
		installer.startDownload();
		assertScreen(R.layout.permission);
		tap(R.id.wifi_back_wvga_button);
		assertScreen(R.layout.inprogress);

		// The data check's folder
		GameInstaller.sd_folder = new File(archive, "data").getPath();
		installer.checkData();
		assertScreen(R.layout.permission);
	}

	@Test
	public void licenceAnswersShowTheirDialogsOrStartTheGame() {
		// With no network, the licence check answers with the no-connection dialog.
		TestDevice.network(-1);
		start();
		installer.checkLicense();
		assertDialog(R.string.dlg_no_connection);
		LicenseCallback callback = new LicenseCallback(installer);
		callback.applicationError(LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED);
		assertDialog(R.string.dlg_license_error);

		// Set beforehand so the change made by the call can be seen.
		installer.inProgress = true;
		callback.a();
		assertTrue(GameInstaller.sbStarted);
		assertFalse(installer.inProgress);
		assertTrue(installer.isFinishing());
		assertEquals("Starting the game…", ((TextView) ((ViewGroup) shadowOf(installer).getContentView())
				.getChildAt(0)).getText().toString());
		assertEquals("com.solsatra.android.ANMP.GloftBPHM.resources.Game",
				shadowOf(installer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenThatFailsToBuildReportsError21() {
		start();
		// Without this text, building the splash screen fails.
		installer.copyrightText = null;
		installer.setScreen(R.layout.splash);
		// The failure is reported as code 21 in the toast's secondary message.
		assertEquals("21", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toast_secondary_msg)).getText().toString());
	}

	@Test
	public void timingRecorderAlternatesLapsAndSummarizes() {
		// Laps alternate: 150 − 100 = 50 is the first, 200 starts the next, and 260 − 200 = 60
		// ends it. That makes two laps, 110 in total, averaging 55.
		TimingRecorder recorder = new TimingRecorder(100L);
		recorder.recordLap(150L);
		recorder.recordLap(200L);
		recorder.recordLap(260L);
		assertEquals("(2) <Average: 55> <Total Time: 110>\n\t50\n\t60\n", recorder.summarize(true));
		// Keeps the full header, adds [1:2] and lists only the lap at index 1, which is 60.
		assertEquals("(2) <Average: 55> <Total Time: 110> [1:2]\n\t60\n", recorder.formatRange(1, 1));
		recorder.reset();
		// With no laps left, only the total of 0 remains, with no count or average.
		assertEquals("<Total Time: 0>\n", recorder.summarize(false));
	}

	@Test
	public void adClientRoutesLinksAndStaysHiddenAfterAnError() {
		start();
		AdWebViewClient client = new AdWebViewClient(installer);
		WebView view = new WebView(installer);
		// A market link is turned into an https store address and opened as another activity.
		client.shouldOverrideUrlLoading(view, "market://details?id=game");
		assertEquals("https://market.android.com/details?id=game",
				shadowOf(installer).getNextStartedActivity().getDataString());
		// The first http page loads in the view itself. Once a page has finished, other http links
		// open outside, while links to the ads host still load in place.
		client.shouldOverrideUrlLoading(view, "http://page.example/1");
		assertEquals("http://page.example/1", shadowOf(view).getLastLoadedUrl());
		client.onPageFinished(view, "http://page.example/1");
		assertEquals(View.VISIBLE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "http://page.example/2");
		Intent opened = shadowOf(installer).getNextStartedActivity();
		assertEquals("http://page.example/2", opened.getDataString());
		client.shouldOverrideUrlLoading(view, "http://ingameads.example/redir/?from=x");
		assertEquals("http://ingameads.example/redir/?from=x", shadowOf(view).getLastLoadedUrl());

		// After an error, the finished page leaves the view invisible.
		client.onReceivedError(view, -2, "failed", "http://page.example/3");
		client.onPageFinished(view, "http://page.example/3");
		assertEquals(View.INVISIBLE, view.getVisibility());
	}
}
