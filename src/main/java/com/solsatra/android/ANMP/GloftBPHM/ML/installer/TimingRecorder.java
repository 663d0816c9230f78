/*
 * Stores durations as Long values and formats them as text; recordLap alternates between turning
 * the last stored stamp into an elapsed time and appending a raw stamp for the next call to
 * convert.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

import java.util.Vector;

class TimingRecorder {

	public Vector timestamps;
	private boolean running;

	public TimingRecorder(Long start) {
		this.timestamps = new Vector();
		this.timestamps.add(start);
		this.running = false;
	}

	public String formatRange(int iStart, int iCount) {
		String result = "";
		Long total = 0L;

		for (int i = 0; i < timestamps.size(); ++i) {

			total += (Long) timestamps.elementAt(i);

			// Only indexes from iStart up to but excluding iStart + iCount are listed, while total
			// and average still cover every entry.
			if (i >= iStart && i < iStart + iCount) {
				result += "\t" + timestamps.elementAt(i) + "\n";
			}
		}

		String average = (timestamps.size() > 1) ? "("
				+ timestamps.size()
				+ ") <Average: "
				+ total
				/ timestamps.size() + "> " : "";
		String total_time = average + "<Total Time: " + total + "> ";
		String indexes = "[" + iStart + ":" + (iStart + iCount) + "]";

		return total_time + indexes + "\n" + result;
	}

	public String summarize(boolean show_lap_times) {
		String result = "";
		Long total = 0L;

		for (int i = 0; i < timestamps.size(); ++i) {
			total += (Long) timestamps.elementAt(i);
			if (show_lap_times) {
				result += "\t" + timestamps.elementAt(i) + "\n";
			}
		}

		// Average uses long division and appears only with two or more entries: [50, 60] gives (2)
		// <Average: 55> <Total Time: 110>.
		String average = (timestamps.size() > 1) ? "("
				+ timestamps.size()
				+ ") <Average: "
				+ total
				/ timestamps.size() + "> " : "";
		return average + "<Total Time: " + total + ">" + "\n" + result;
	}

	public void reset() {
		this.timestamps.clear();
	}

	public void recordLap(Long time) {
		if (!running) {
			// Needs at least one element, so after reset() this call throws
			// NoSuchElementException; start 100 then laps 150, 200, 260 give [50], [50, 200], [50,
			// 60].
			long last_stamp = (Long) timestamps.lastElement();
			timestamps.remove(timestamps.size() - 1);
			timestamps.add(time - last_stamp);
			running = true;
		} else {
			timestamps.add(time);
			running = false;
		}
	}
}
