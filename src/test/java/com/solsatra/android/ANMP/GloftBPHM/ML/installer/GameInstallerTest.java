package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {

	private GameInstaller installer;
	private File archive;

	@Before
	public void setUp() throws Exception {
		archive = File.createTempFile("data", ".zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
		for (String name : new String[] { "a.txt", "dir/b.txt" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(("content of " + name).getBytes());
		}
		zip.close();
		TestDevice.prepare(archive.toURI().toString());
	}

	private GameInstaller start() {
		installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		return installer;
	}

	private void tap(int id) {
		installer.findViewById(id).performClick();
	}

	private void assertScreen(int layout) {
		assertTrue("screen " + Integer.toHexString(installer.currentLayout),
				TestDevice.await(() -> installer.currentLayout == layout));
	}

	private String text(int id) {
		return ((TextView) installer.findViewById(id)).getText().toString();
	}

	private void assertDialog(int message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(installer.getString(message), shadowOf(dialog).getMessage().toString());
	}

	private void download() {
		start();
		tap(R.id.splash_button);
		assertScreen(R.layout.welcome);
		tap(R.id.initial_screen_button);
		assertScreen(R.layout.download);
		assertTrue(TestDevice.await(() -> installer.totalBytes == archive.length()));
		tap(R.id.wifi_download_button);
	}

	@Test
	public void unsupportedDeviceShowsItsScreenAndTracksIt() {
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
		download();
		assertEquals(R.layout.inprogress, installer.currentLayout);
		assertEquals(archive.length() / 1024 + 1, ((ProgressBar) installer.findViewById(R.id.progressbar_horizontal)).getMax());
		assertScreen(2130903047);
		File folder = new File(GameInstaller.sd_folder);
		assertEquals("content of dir/b.txt", new String(Files.readAllBytes(new File(folder, "dir/b.txt").toPath())));
		assertEquals(archive.length(), installer.downloadedBytes);
		assertEquals(2, installer.progressOffset);
		assertTrue(new File(folder, archive.getName()).exists());
		assertTrue(ShadowLog.getLogsForTag("GameInstaller").get(0).msg.contains("Total Time"));

		tap(2131296281);
		assertScreen(R.layout.slashscreen_bph);
		assertFalse(installer.inProgress);
		assertDialog(R.string.dlg_not_licensed);
	}

	@Test
	public void progressBarFollowsTheDownloadedBytes() {
		start();
		installer.totalBytes = 3000;
		installer.setScreen(R.layout.inprogress);
		ProgressBar bar = installer.findViewById(R.id.progressbar_horizontal);
		assertEquals(3, bar.getMax());
		installer.progressOffset = 1;
		installer.downloadedBytes = 1024;
		new ProgressUpdater(installer).run();
		assertEquals(2, bar.getProgress());
		// While extracting, only the offset counts
		installer.installerState = 20;
		new ProgressUpdater(installer).run();
		assertEquals(1, bar.getProgress());
	}

	@Test
	public void dataCheckFindsChangedFilesAndRepairsThem() throws Exception {
		download();
		assertScreen(2130903047);
		File changed = new File(GameInstaller.sd_folder, "a.txt");
		Files.write(changed.toPath(), "changed".getBytes());
		installer = start();
		tap(R.id.splash_button);
		assertScreen(R.layout.mismatch);
		assertEquals("[a.txt]", installer.filesToExtract.toString());
		tap(R.id.wifi_retry_button);
		assertScreen(2130903047);
		assertEquals("content of a.txt", new String(Files.readAllBytes(changed.toPath())));

		// With everything in place the data check goes straight to the licence
		start();
		tap(R.id.splash_button);
		assertTrue(TestDevice.await(() -> ShadowDialog.getLatestDialog() != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
		assertDialog(R.string.dlg_not_licensed);
	}

	@Test
	public void unreadableArchiveIsDeletedAndTheWelcomeScreenShown() throws Exception {
		start();
		File broken = new File(GameInstaller.sd_folder, archive.getName());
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
		TestDevice.network(ConnectivityManager.TYPE_WIFI);
		assertScreen(R.layout.download);
		installer.finish();
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesTheArchive() {
		download();
		tap(R.id.wifi_icon_button);
		assertScreen(R.layout.notification);
		tap(R.id.wifi_back_button);
		assertScreen(R.layout.inprogress);
		tap(R.id.wifi_icon_button);
		tap(R.id.wifi_cancel_button);
		assertTrue(installer.isFinishing());
		assertTrue(TestDevice.await(() -> !installer.getArchive().exists()));
	}

	@Test
	public void failedDownloadShowsVerifyAndAToast() {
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
		TestDevice.network(-1);
		start();
		installer.startDownload();
		assertScreen(R.layout.waitingforwifi);
		tap(R.id.dl_waitingforwifi_cancel_button);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void notEnoughSpaceShowsTheSizeNeededAndTheWarning() {
		TestDevice.freeSpace(0);
		GameInstaller.m_iRealRequiredSize = 0;
		start();
		installer.checkNetwork();
		assertScreen(2130903050);
		assertEquals(2, installer.storageMode);
		assertEquals("1 MB of free space are needed.", text(R.id.wifi_error_text));
		tap(2131296291);
		assertScreen(R.layout.inprogress);
		assertEquals("Not enough free space: 1 MB are needed.", text(2131296261));
		assertScreen(2130903047);
	}

	@Test
	public void unwritableFolderShowsThePermissionScreen() {
		start();
		new File(GameInstaller.sd_folder, archive.getName()).mkdirs();
		installer.startDownload();
		assertScreen(R.layout.permission);
		tap(R.id.wifi_back_wvga_button);
		assertScreen(R.layout.inprogress);
	}

	@Test
	public void licenceAnswersShowTheirDialogsOrStartTheGame() {
		TestDevice.network(-1);
		start();
		installer.checkLicense();
		assertDialog(R.string.dlg_no_connection);
		LicenseCallback callback = new LicenseCallback(installer);
		callback.applicationError(LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED);
		assertDialog(R.string.dlg_license_error);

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
	public void backAsksBeforeQuitting() {
		start();
		installer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertScreen(2130903048);
		tap(2131296286);
		assertScreen(R.layout.splash);
		installer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(2131296285);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void screenThatFailsToBuildReportsError21() {
		start();
		installer.copyrightText = null;
		installer.setScreen(R.layout.splash);
		assertEquals("21", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toast_secondary_msg)).getText().toString());
	}

	@Test
	public void timingRecorderAlternatesLapsAndSummarizes() {
		TimingRecorder recorder = new TimingRecorder(100L);
		recorder.recordLap(150L);
		recorder.recordLap(200L);
		recorder.recordLap(260L);
		assertEquals("(2) <Average: 55> <Total Time: 110>\n\t50\n\t60\n", recorder.summarize(true));
		assertEquals("(2) <Average: 55> <Total Time: 110> [1:2]\n\t60\n", recorder.formatRange(1, 1));
		recorder.reset();
		assertEquals("<Total Time: 0>\n", recorder.summarize(false));
	}

	@Test
	public void adClientRoutesLinksAndStaysHiddenAfterAnError() {
		start();
		AdWebViewClient client = new AdWebViewClient(installer);
		WebView view = new WebView(installer);
		client.shouldOverrideUrlLoading(view, "market://details?id=game");
		assertEquals("https://market.android.com/details?id=game",
				shadowOf(installer).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(view, "http://page.example/1");
		assertEquals("http://page.example/1", shadowOf(view).getLastLoadedUrl());
		client.onPageFinished(view, "http://page.example/1");
		assertEquals(View.VISIBLE, view.getVisibility());
		client.shouldOverrideUrlLoading(view, "http://page.example/2");
		Intent opened = shadowOf(installer).getNextStartedActivity();
		assertEquals("http://page.example/2", opened.getDataString());
		client.shouldOverrideUrlLoading(view, "http://ingameads.example/redir/?from=x");
		assertEquals("http://ingameads.example/redir/?from=x", shadowOf(view).getLastLoadedUrl());

		client.onReceivedError(view, -2, "failed", "http://page.example/3");
		client.onPageFinished(view, "http://page.example/3");
		assertEquals(View.INVISIBLE, view.getVisibility());
	}
}
