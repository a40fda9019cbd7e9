// Stand-in for the braroVik terminal's magnetic-stripe reader JNI (com.brarovik.jni.MsrInterface).
// A swipe happens while the setting brarovik.card is "swipe"; the reader then holds the tracks that
// the settings brarovik.track1, brarovik.track2 and brarovik.track3 give, as ASCII.
package com.brarovik.jni;

public class MsrInterface {
	private static boolean open;

	/** < 0 when the reader can't be opened. */
	public static int open() {
		open = true;
		return 0;
	}

	public static int close() {
		open = false;
		return 0;
	}

	/** >= 0 when a swipe is ready within the timeout. */
	public static int poll(int timeoutMs) {
		if (open && "swipe".equals(System.getProperty("brarovik.card"))) return 0;
		try {
			Thread.sleep(Math.min(timeoutMs, 100));
		} catch (InterruptedException e) {
			return -1;
		}
		return -1;
	}

	/** The track length written to buf. */
	public static int getTrackData(int trackNo, byte[] buf, int bufLen) {
		byte[] track = System.getProperty("brarovik.track" + trackNo, "").getBytes();
		int n = Math.min(track.length, bufLen);
		System.arraycopy(track, 0, buf, 0, n);
		return n;
	}
}
