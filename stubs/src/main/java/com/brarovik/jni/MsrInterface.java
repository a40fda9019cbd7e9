// Stand-in for the braroVik terminal's magnetic-stripe reader JNI (com.brarovik.jni.MsrInterface),
// which isn't available here: the reader doesn't open and never has track data.
package com.brarovik.jni;

public class MsrInterface {

	/** < 0 when the reader can't be opened. */
	public static int open() {
		return -1;
	}

	public static int close() {
		return -1;
	}

	/** >= 0 when a swipe is ready within the timeout. */
	public static int poll(int timeoutMs) {
		return -1;
	}

	/** The track length written to buf. */
	public static int getTrackData(int trackNo, byte[] buf, int bufLen) {
		return -1;
	}
}
