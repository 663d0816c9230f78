/*
 * Builds a screen with a header of buttons above a web view that shows the GLive page for the
 * language and name given in the intent. A WebViewClient counts how deep the user has gone: on
 * each page start it pushes the previous URL and step size onto the static stacks, and shows the
 * back button once the depth reaches 2. The touch listeners share this state through the static
 * fields, which onCreate resets for each visit.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Stack;

/**
 * Shows the GLive social pages under a header of buttons. The static fields are shared with the
 * header's touch listeners, which navigate through them.
 */
public class GLiveMain extends Activity {
	public static boolean gIsRunning = false;

	public static String K_LINK_GLIVE_TEMPLATE = "http://glive.studio.example/android/index.php?lg=LANGUAGE&ggi=GGI_NAME";
	public static String K_LINK_GLIVE = "";

	// One slot per trophy of the game
	public static int[] number_trophy = new int[12];

	/**
	 * UrlStack and PageDepthStack are pushed together: the URL left and the depth added on top
	 * of one step.
	 */
	public static Stack UrlStack = new Stack();
	public static Stack PageDepthStack = new Stack();
	/**
	 * URL of the page now loading or shown; null before the first page, so the first page start
	 * pushes nothing.
	 */
	public static String Pre_URL = null;
	/**
	 * When set, the next page start is taken as going back: nothing is pushed and the flag is
	 * cleared.
	 */
	public static boolean bLoadUrlToBack = false;
	/**
	 * Steps from the first page; each page start adds Inc_PageDepth + 1.
	 */
	public static Integer pageDepth = 0;
	public static int Inc_PageDepth = 0;
	/**
	 * 1 once the back button and label are in the header, so they are added only once.
	 */
	public static int backAdded = 0;
	public static boolean isBack = false;

	public static LinearLayout mView;
	public static LinearLayout mHeaderView;
	public static LinearLayout mFooterView;
	public static ImageView mFooterDrag;
	public static WebView mWebView;
	public static ImageButton backImage;
	public static TextView backImageLabel;
	public static ImageButton inboxButton;
	public static ImageButton friendsButton;
	public static ImageButton gamesButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = new LinearLayout(this);
		mView.setOrientation(LinearLayout.VERTICAL);

		mHeaderView = new LinearLayout(this);
		ImageButton exitButton = new ImageButton(this);
		exitButton.setBackgroundResource(R.drawable.header_backbutton);
		exitButton.setOnTouchListener(new GLiveExitTouchListener(this));
		mHeaderView.addView(exitButton);
		ImageButton homeButton = new ImageButton(this);
		homeButton.setBackgroundResource(R.drawable.liveheader_messagebox);
		homeButton.setOnTouchListener(new GLiveHomeTouchListener(this));
		mHeaderView.addView(homeButton);
		inboxButton = new ImageButton(this);
		friendsButton = new ImageButton(this);
		gamesButton = new ImageButton(this);
		for (ImageButton button : new ImageButton[] { inboxButton, friendsButton, gamesButton }) {
			button.setBackgroundResource(R.drawable.liveheader_messagebox);
			mHeaderView.addView(button);
		}

		// Added to the header only from page depth 2 on
		backImage = new ImageButton(this);
		backImage.setBackgroundResource(DrawableIds.blackback);
		backImage.setOnTouchListener(new GLiveBackTouchListener(this));
		backImageLabel = new TextView(this);
		backImageLabel.setText("Back");
		// A new visit starts without history
		UrlStack.clear();
		PageDepthStack.clear();
		Pre_URL = null;
		pageDepth = 0;
		Inc_PageDepth = 0;
		backAdded = 0;

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (bLoadUrlToBack) {
					bLoadUrlToBack = false;
				} else if (Pre_URL != null) {
					UrlStack.push(Pre_URL);
					PageDepthStack.push(Inc_PageDepth);
					// Example: with Inc_PageDepth 0, the second page makes the depth 1 and the
					// third makes it 2, which adds the back button.
					pageDepth += Inc_PageDepth + 1;
					if (pageDepth >= 2 && backAdded == 0) {
						mHeaderView.addView(backImage);
						mHeaderView.addView(backImageLabel);
						backAdded = 1;
					}
				}
				Pre_URL = url;
			}
		});

		mFooterDrag = new ImageView(this);
		mFooterView = new LinearLayout(this);

		mView.addView(mHeaderView);
		mView.addView(mWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		mView.addView(mFooterDrag);
		mView.addView(mFooterView);
		setContentView(mView);

		Intent intent = getIntent();
		// A missing language extra gives 0, and a missing gginame puts the text null into the URL.
		K_LINK_GLIVE = K_LINK_GLIVE_TEMPLATE
				.replace("LANGUAGE", "" + intent.getIntExtra("language", 0))
				.replace("GGI_NAME", "" + intent.getStringExtra("gginame"));
		mWebView.loadUrl(K_LINK_GLIVE);
		mWebView.requestFocus();
	}
}
