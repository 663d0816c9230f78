/*
 * Shows a centered, long-duration toast built from the custom toast layout, with a title and an
 * optional second line. It builds and shows views, so run() has to execute on the UI thread.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftBPHM.ML.R;

class ToastShower implements Runnable {

	final GameInstaller installer;
	final String title;
	final String message;

	ToastShower(GameInstaller installer, String title, String message) {
		this.installer = installer;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		LayoutInflater inflater = installer.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) installer.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout
				.findViewById(R.id.toast_title);

		text.setText(title);

		// With a null message the secondary text view keeps whatever the layout defines.
		if (message != null) {
			text = (TextView) layout
					.findViewById(R.id.toast_secondary_msg);

			text.setText(message);
		}

		Toast toast = new Toast(installer
				.getApplicationContext());

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
