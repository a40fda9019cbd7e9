// Stand-in, as a Robolectric shadow, for the PSAM swiper's native libraries (libXSS_GXQ03.so and
// libXSS_GXQ04.so) behind com.daldevo.readcard.XssSwiper, which aren't available here; a test or run
// that uses XssSwiper registers it with instrumentedPackages "com.daldevo.readcard". Its PSAM answers
// with the settings xss.psam_id and xss.key and a fresh random each time; a swipe is present while the
// setting xss.track2 (and xss.track3) holds the card's tracks.
package com.daldevo.readcard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

@Implements(XssSwiper.class)
public class ShadowXssSwiper {
	private volatile boolean stopped;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected String xssGetPsamId() {
		return System.getProperty("xss.psam_id", "");
	}

	@Implementation
	protected String xssGetRandom() {
		byte[] r = new byte[8];
		new SecureRandom().nextBytes(r);
		StringBuilder hex = new StringBuilder();
		for (byte b : r) hex.append(String.format("%02X", b));
		return hex.toString();
	}

	@Implementation
	protected String xssGetKey() {
		return System.getProperty("xss.key", "");
	}

	/** Track 2 and track 3 of the card swiped within the timeout (ms), joined by '|'; "" when none. */
	@Implementation
	protected String xssGetCardData(long timeout) {
		stopped = false;
		for (long waited = 0; !stopped && waited < timeout; waited += 50) {
			String t2 = System.getProperty("xss.track2", "");
			if (!t2.isEmpty()) return t2 + "|" + System.getProperty("xss.track3", "");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return "";
	}

	@Implementation
	protected int xssStopGetCardData() {
		stopped = true;
		return 0;
	}

	/** Track 2 of the swiped card after the delay (ms). */
	@Implementation
	protected String getTrackData(long delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException ignored) {
		}
		return System.getProperty("xss.track2", "");
	}
}
