/*
 * Drives the app in a Robolectric run as a user would: it launches the launcher activity, follows
 * each activity that one starts, then clicks buttons by resource name from the taps property.
 * After each step settleAndPrint runs the main looper until the screen stops changing and prints
 * it as text built by texts, with any new toast or alert dialog. The activity field always points
 * at the last activity launched, which is where the next tap is looked for.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: mvn -q test -Dtest=Start [-Dtaps=id,id,...] [-Ddata.url=URL]. Launches the
 * manifest's launcher activity and every activity it starts, clicks the buttons named in taps one
 * after another, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	/**
	 * The toast already printed, so each toast is shown only once.
	 */
	private Toast lastToast;

	@Test
	public void start() throws Exception {
		TestDevice.prepare(System.getProperty("data.url", TestDevice.archiveUrl()));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launcher);
		settleAndPrint("start");
		// An unset property gives one empty name, which is skipped, so only the start is printed.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.trim().isEmpty()) {
				continue;
			}
			// Once every screen has closed, the user opens the game again
			if (activity.isFinishing()) {
				launch(launcher);
				settleAndPrint("start again");
			}
			// The name is looked up as an id in the app's package; a name with no view on this
			// screen is reported and skipped.
			View button = activity.findViewById(
					app.getResources().getIdentifier(tap.trim(), "id", app.getPackageName()));
			if (button == null) {
				System.out.println("\n(no button " + tap + " on this screen)");
				continue;
			}
			button.performClick();
			settleAndPrint("tap " + tap);
		}
	}

	private void launch(Intent intent) throws Exception {
		while (intent != null) {
			// An intent with no component, such as opening the Wi-Fi settings, is printed, not
			// launched.
			if (intent.getComponent() == null) {
				System.out.println("\n(opens " + intent.getAction() + " " + intent.getDataString() + ")");
			} else {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, intent).setup().get();
			}
			// Keeps following started activities until none is left, so a chain such as installer
			// then Game ends on Game.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	/**
	 * Runs the main thread's tasks one by one until the screen, its progress bars included, stays
	 * the same for half a second, printing each new screen on the way, then any toast and dialog.
	 */
	private void settleAndPrint(String step) throws Exception {
		System.out.println("\n== " + step + " ==");
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String shown = "";
		// Twenty-five idle rounds of 20 ms make the half second; any change sets the count back to
		// 0.
		for (int quiet = 0; quiet < 25; quiet++) {
			while (!looper.isIdle()) {
				looper.runOneTask();
				String now = screen();
				// A moving progress bar keeps the screen unsettled, but is printed only with the rest
				if (!now.equals(shown)) {
					if (!now.replaceAll("progress .*\n", "").equals(shown.replaceAll("progress .*\n", ""))) {
						System.out.print(now);
					}
					shown = now;
					quiet = 0;
				}
			}
			// The sleep gives worker threads time to post their next tasks.
			Thread.sleep(20);
		}
		// An activity started while settling is launched and becomes the one printed.
		launch(shadowOf(app).getNextStartedActivity());
		String now = screen();
		if (!now.equals(shown)) {
			System.out.print(now);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.print("toast:\n" + (toast.getView() == null
					? "  " + ShadowToast.getTextOfLatestToast() + "\n" : texts(toast.getView())));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing alert is printed, with its message and positive button text.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("dialog: " + shadowOf(alert).getMessage() + " ["
					+ alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
	}

	private String screen() {
		return "-- " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "")
				+ "\n" + texts(activity.getWindow().getDecorView());
	}

	private String texts(View view) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String result = "";
		// Button is tested before TextView because it is a TextView too; it prints as its id name
		// in brackets followed by its text.
		if (view instanceof Button) {
			result = "  [" + app.getResources().getResourceEntryName(view.getId()) + "] "
					+ ((Button) view).getText() + "\n";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result = "  " + ((TextView) view).getText() + "\n";
		} else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
			result = "  progress " + ((ProgressBar) view).getProgress() + " of "
					+ ((ProgressBar) view).getMax() + "\n";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return result;
	}
}
