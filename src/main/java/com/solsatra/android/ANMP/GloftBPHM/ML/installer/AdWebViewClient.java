/*
 * Governs the installer's ad WebView: the first error-free page load sets pageLoaded and shows the
 * view, while later links, and store links rewritten to a web address, open outside the app
 * through the installer activity.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {

	public boolean pageLoaded = false;
	/**
	 * Never cleared, so after one load error this client never shows the view again.
	 */
	private boolean errorOccurred = false;

	final GameInstaller installer;

	public AdWebViewClient(GameInstaller installer) {
		this.installer = installer;
	}

	public void openExternalUrl(String url) {
		if ((url != null) && (url.length() > 0)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Any failure, such as no app to handle the intent, is ignored.
				installer.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!errorOccurred) {
			pageLoaded = true;
			view.invalidate();
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		errorOccurred = true;
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("market://")) {
			openExternalUrl("https://market.android.com/"
					+ url.replace("market://", ""));
		} else if (url
				.startsWith("http://ingameads.example/redir/?from")) {
			view.loadUrl(url);
		} else {

			// Until the first error-free page finishes, links load inside the view; afterwards
			// they open outside the app.
			if (pageLoaded) {
				openExternalUrl(url);
			} else {
				view.loadUrl(url);
			}
		}
		// Always true, so the WebView never navigates by itself; each URL it keeps is loaded
		// explicitly above.
		return true;
	}
}
