/*
 * Applies one screen layout to the installer activity and wires it up. run() sets the content
 * view, records the previous and current layout ids, then for the chosen layout adds its buttons
 * to the installer's button collection, adjusts texts from fields such as storageMode, and for the
 * progress and extraction screens sizes the progress bar; the progress screens also start loading
 * the ad view. Finally each collected button is given installer.buttonListener. Because it changes
 * views, run() has to execute on the UI thread.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBPHM.ML.R;
import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBPHM.ML.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftBPHM.ML.installer.utils.Tracker;

import java.util.Iterator;
import java.util.Locale;

class ScreenSetup implements Runnable {

	final GameInstaller installer;
	/**
	 * Layout resource id to show; it also picks the switch case, and an id with no case only sets
	 * the view and records it.
	 */
	final int screenId;
	/**
	 * Passed to installer.getString with the string id in most text lookups; the splash and
	 * unsupported cases call getString without it.
	 */
	final Context context;

	ScreenSetup(GameInstaller installer, int screenId, Context context) {
		this.installer = installer;
		this.screenId = screenId;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// Set first so every findViewById below searches the new layout.
			installer.setContentView(screenId);

			// Must run before currentLayout is overwritten, or both fields would hold screenId.
			installer.previousLayout = installer.currentLayout;
			installer.currentLayout = screenId;

			switch (screenId) {
			case R.layout.mismatch:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_retry_button));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_skip_button));
				// storageMode 2 replaces the error text; other modes keep the layout's text.
				if (installer.storageMode == 2) {
					((TextView) installer.findViewById(R.id.wifi_error_text))
							.setText(installer.getString(
									R.string.dlg_wifi_out_of_sd, context));
				}
				break;

			case R.layout.notification:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_back_button));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_cancel_button));
				break;

			case R.layout.permission:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_ok_button));
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.wifi_retry_wvga_button));
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.wifi_back_wvga_button));
				if (installer.storageMode == 2) {
					((Button) installer.findViewById(R.id.wifi_retry_wvga_button))
							.setText(installer.getString(
									R.string.dlg_wifi_delete_from_sd, context));
					((TextView) installer.findViewById(R.id.wifi_error_text))
							.setText(installer.getString(
									R.string.dlg_wifi_out_of_all_memory,
									context));

				}
				break;

			case R.layout.download:
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.wifi_download_button));
				// storageMode 1 and 2 each choose a title text; any other mode keeps the layout's.
				if (installer.storageMode == 1) {
					((TextView) installer.findViewById(R.id.wifi_gamename_text))
							.setText(installer.getString(
									R.string.dlg_wifi_loading, context));
				} else if (installer.storageMode == 2) {
					((TextView) installer.findViewById(R.id.wifi_gamename_text))
							.setText(installer.getString(
									R.string.dlg_wifi_reload, context));
				}
				// prepareDownload runs only after the layout and its labels are in place.
				installer.prepareDownload();
				break;

			// inprogress falls through, so both layouts get identical setup.
			case R.layout.inprogress:
			case R.layout.icon:
				// The bar max is counted in KB: totalBytes 2048 gives 2048 / 1024 + 1 = 3, and the
				// +1 keeps it at least 1 when totalBytes is 0; ProgressUpdater fills it in the
				// same unit.
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.wifi_icon_button));
				((ProgressBar) installer
						.findViewById(R.id.progressbar_horizontal))
						.setMax((int) (installer.totalBytes / 1024 + 1));
				((TextView) installer.findViewById(R.id.icon_progress_text))
						.setVisibility(View.INVISIBLE);

				// The warning shows only when storageMode is not 1 and storageStatus is 1.
				if (installer.storageMode != 1 && installer.storageStatus == 1) {

					TextView warningText = (TextView) installer
							.findViewById(R.id.warning_text);

					// Bytes to whole MB plus one: 5,000,000 >> 20 is 4, so 5 is shown.
					int requiredMb = (GameInstaller.m_iRealRequiredSize >> 20) + 1;

					warningText.setText(installer.formatString(R.string.dlg_wifi_out_of_sd_error,
							null, "" + requiredMb));

				}

				WebView adView = (WebView) installer.findViewById(R.id.adView);
				// A fresh client per setup, so its pageLoaded and error flags start false for this
				// load.
				adView.setWebViewClient(new AdWebViewClient(installer));
				adView.getSettings().setJavaScriptEnabled(true);

				// The device id goes through Encrypter.crypt before substitution, and the finished
				// URL gets "&enc=1" appended.
				String devId = Encrypter.crypt(Device.getDeviceId());

				// Languages outside the list fall back to "en": "fr" stays "fr", "ru" becomes
				// "en".
				String lang = Locale.getDefault().getLanguage().toLowerCase();
				String[] supportedLang = new String[] { "en", "ko", "de", "es",
						"fr", "it", "ja", "pt", "zh" };
				boolean found = false;
				for (int i = 0; i < supportedLang.length; ++i) {
					if (lang.equals(supportedLang[i])) {
						found = true;
						break;
					}
				}
				if (!found) {
					lang = "en";
				}

				// The remap runs after the list check, so the list must keep "ko" for this case to
				// be reached.
				if (lang.equals("ko"))
					lang = "kr";

				// Fills the #GAME#, #LANG# and #ID# tokens of GameInstaller.INSTALLER_ADS_URL.
				adView.loadUrl(GameInstaller.INSTALLER_ADS_URL
						.replace("#GAME#", "BPHM")
						.replace("#LANG#", lang)
						.replace("#ID#", devId) + "&enc=1");

				// Hidden until AdWebViewClient.onPageFinished reports an error-free load and makes
				// it visible.
				adView.setVisibility(View.INVISIBLE);
				break;

			case R.layout.installed:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.play_button));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.installed_exit_button));
				break;

			case R.layout.quit:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.quit_yes_button));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.quit_no_button));
				break;

			case R.layout.wifi_setup:
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.wifi_list_wifi_disabled_retry_button));
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.wifi_list_mgr_retry_button));
				// storageMode 1 only relabels; modes 0 and 2 also hide the manager retry button
				// and show the setup spinner; other modes keep the layout as is.
				if (installer.storageMode == 1) {
					((Button) installer
							.findViewById(R.id.wifi_list_mgr_retry_button))
							.setText(installer.getString(
									R.string.dlg_wifi_disabled_list_button,
									context));
					((TextView) installer
							.findViewById(R.id.wifi_setup_text))
							.setText(installer.getString(
									R.string.dlg_wifi_disabled_list_message,
									context));
				} else if (installer.storageMode == 0) {
					Button button = (Button) installer
							.findViewById(R.id.wifi_list_mgr_retry_button);
					button.setText(installer.getString(R.string.dlg_wifi_settings, context));
					button.setVisibility(View.INVISIBLE);

					((ProgressBar) installer
							.findViewById(R.id.wifi_setup_progressbar)).setVisibility(View.VISIBLE);

					((Button) installer
							.findViewById(R.id.wifi_list_wifi_disabled_retry_button))
							.setText(installer.getString(R.string.dlg_wifi_turn_on, context));
				} else if (installer.storageMode == 2) {
					Button button = (Button) installer
							.findViewById(R.id.wifi_list_mgr_retry_button);
					button.setText(installer.getString(
							R.string.dlg_wifi_delete_from_sd, context));
					((TextView) installer
							.findViewById(R.id.wifi_setup_text))
							.setText(installer.getString(R.string.dlg_no_space_wifi, context));
					button.setVisibility(View.INVISIBLE);

					((ProgressBar) installer
							.findViewById(R.id.wifi_setup_progressbar)).setVisibility(View.VISIBLE);

					((Button) installer
							.findViewById(R.id.wifi_list_wifi_disabled_retry_button))
							.setText(installer.getString(R.string.dlg_wifi_turn_on, context));
				}

				break;

			case R.layout.no_space:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.no_space_back_button));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.no_space_continue_button));

				TextView spaceText = (TextView) installer
						.findViewById(R.id.wifi_error_text);

				// Same rounding as the progress screen: 3,000,000 >> 20 is 2, shown as 3 MB.
				int requiredSpaceMb = (GameInstaller.m_iRealRequiredSize >> 20) + 1;

				spaceText.setText(installer.formatString(R.string.dlg_no_space,
						null, "" + requiredSpaceMb));
				break;

			case R.layout.splash:
				installer.getButtons().add((Button) installer.findViewById(R.id.splash_button));

				TextView text = (TextView) installer
						.findViewById(R.id.splash_copyright);
				text.setText(installer.replaceToken(installer.copyrightText,
						"{GAME_NAME}",
						installer.getString(R.string.app_name)));
				break;

			case R.layout.unsupported:
				// The tracking call comes before any view lookup, so it still runs if the lookups
				// below fail.
				Tracker.UnsupportedDeviceTracker();

				installer.getButtons().add(
						(Button) installer.findViewById(R.id.exit_button));
				// Reuses the text variable declared in the splash case; switch cases share one
				// scope, so the splash case must stay above this one for this to compile.
				text = (TextView) installer.findViewById(R.id.exit_text);
				text.setText(installer.getString(R.string.dlg_unsupported_dev));
				break;

			case R.layout.verify:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_verify_retry_or_resume));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_verify_cancel_or_pause));
				break;

			case R.layout.wait:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_wait_cancel));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_wait_wifi));
				break;

			case R.layout.waitingforwifi:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_waitingforwifi_cancel_button));

				// Type 0 shows the full totalSize; type 1 shows what remains, e.g. 300 total and
				// 120 downloaded give 180; any other type keeps the layout's text.
				if (installer.isNetworkType(0)) {
					TextView prog = (TextView) installer
							.findViewById(R.id.dl_waitingforwifi_progress);
					prog.setText(installer.formatString(R.string.dlg_wifi_downloading_wifi_size,
							null, "" + installer.totalSize));
				} else if (installer.isNetworkType(1)) {
					TextView prog = (TextView) installer
							.findViewById(R.id.dl_waitingforwifi_progress);
					prog.setText(installer.formatString(R.string.dlg_wifi_downloaded_wifi_mobile_ntt,
							null, "" + (installer.totalSize - installer.downloadedSize)));
				}
				break;

			case R.layout.welcome:
				installer.getButtons().add(
						(Button) installer
								.findViewById(R.id.initial_screen_button));
				break;

			case R.layout.slashscreen_bph:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.retry_button));

				// State 29 wins over inProgress; when inProgress alone is set, the retry button is
				// hidden and the spinner shown.
				if (installer.installerState == 29) {
					TextView prompt = (TextView) installer
							.findViewById(R.id.txtveryfying);
					prompt.setText(installer.getString(
							R.string.dlg_wifi_verifying_check, context));
				} else if (installer.inProgress) {
					((Button) installer
							.findViewById(R.id.retry_button)).setVisibility(Button.INVISIBLE);
					((ProgressBar) installer
							.findViewById(R.id.wifi_setup_progressbar)).setVisibility(ProgressBar.VISIBLE);
				}
				break;

			// Here the bar counts files, its max being the number of entries in filesToExtract,
			// not KB.
			case R.layout.extraction:
				((ProgressBar) installer
						.findViewById(R.id.progressbar_horizontal))
						.setMax(installer.filesToExtract.size());
				break;
				
			case R.layout.wifi_first:
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_wait_cancel_yes2));
				installer.getButtons().add(
						(Button) installer.findViewById(R.id.dl_wait_cancel_no2));

				// storageMode 2 replaces the warning text; other modes keep the layout's.
				if (installer.storageMode == 2) {
					TextView prompt = (TextView) installer
							.findViewById(R.id.warning_text);
					prompt.setText(installer.getString(
							R.string.dlg_wifi_out_of_all_memory, context));
				}
				break;

			default:
				break;
			}
		} catch (Exception exc) {
			// Any failure above shows error 21 and returns, so buttons collected so far get no
			// click listener.
			installer.showError(21);
			return;
		}

		try {

			// Every collected button gets the shared installer.buttonListener; an exception ends
			// the loop silently, leaving later buttons without it.
			Iterator<Button> itr = installer
					.getButtons().iterator();

			while (itr.hasNext()) {
				itr.next().setOnClickListener(installer.buttonListener);
			}
		} catch (Exception exc2) {
		}

	}
}
