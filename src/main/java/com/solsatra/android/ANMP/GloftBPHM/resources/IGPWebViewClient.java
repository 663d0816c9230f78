/*
 * Routes the links the promotions page follows and ties one loading dialog to page starts and
 * finishes, reading IGPActivity's static fields for the back link, the language and the back flag.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the promotions page. Market and YouTube links open outside, the back link closes the
 * page, and every other link loads in the view. A loading text shows while a page loads.
 */
class IGPWebViewClient extends WebViewClient {

	final IGPActivity activity;
	private ProgressDialog loadingDialog;

	IGPWebViewClient(IGPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("market://")) {
			activity.openMarket(url);
		} else if (url.startsWith("vnd.youtube:")) {
			activity.openYouTube(url);
		} else if (url.startsWith(IGPActivity.K_LINK_BACK)) {
			activity.closeIGP();
		} else {
			view.loadUrl(url);
		}
		// Always true, so the view never loads a link on its own; plain links are loaded
		// explicitly above.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Back walks the history only from the game information page.
		IGPActivity.bHasGoBack = url.startsWith(IGPActivity.K_GAMEINFORMATIONS_PAGE);
		// Only one dialog at a time: a page start before the last finish keeps the dialog already
		// shown.
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(activity, null,
					activity.getString(IGPActivity.TXT_LOADING[IGPActivity.currentLanguage]));
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so the next page start shows a new dialog.
			loadingDialog = null;
		}
	}
}
