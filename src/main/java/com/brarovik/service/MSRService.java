package com.brarovik.service;

import android.util.Log;

import com.brarovik.api.BrarovikApi;
import com.brarovik.jni.MsrInterface;
import com.brarovik.util.NumberUtils;

/**
 * Card reader service. The static reading and busy flags are shared with MSRThread, and status
 * follows 0 closed, 3 opening, 1 open, 2 closing.
 */
public class MSRService extends DeviceService {
	static final String TAG = MSRService.class.getSimpleName();
	static boolean reading = false;
	static boolean busy = false;
	private MSRThread msrThread;

	/**
	 * <pre>
	 *    extract card no
	 *    expiry date
	 *    service code
	 * </pre>
	 */
	final boolean readTrack1() {
		byte[] buffer = new byte[0xff];
		int length = MsrInterface.getTrackData(1, buffer, buffer.length);
		// Only track 1 data of 21 to 37 bytes is parsed. Anything else returns false and leaves
		// tradeInfo unchanged.
		if (length > 0 && length <= 37 && length >= 21) {
			int i = 0;
			int start = -1, separator = -1;
			// The data must start with digits and the first '=' ends the card number. Any other
			// byte, or a '=' with no digits before it, gives false.
			for (i = 0; i < length; i++) {
				if (buffer[i] >= '0' && buffer[i] <= '9') {
					if (start == -1) // the start of the credit card number
						start = i;
				} else if (buffer[i] == '=') { // the end of the credit card num
					separator = i;
					break;
				} else {
					start = separator = -1;
					break;
				}
			}
			if (separator == -1 || start == -1 || separator + 7 >= length)
				return false;

			BrarovikApi.tradeInfo.setPan(new String(buffer, start, separator - start));

			// Four expiry characters follow the '=', then three service code characters. For
			// example, '=' at index 16 gives expiry at 17-20 and service code at 21-23.
			start = separator + 1;
			BrarovikApi.tradeInfo.setExpDate(new String(buffer, start, 4));

			start = separator + 5;
			BrarovikApi.tradeInfo.setServiceCode(new String(buffer, start, 3));

			BrarovikApi.tradeInfo.setTrack1Data(buffer, 0, length);
			BrarovikApi.tradeInfo.setCardFlag((byte) 2);
			 
			return true;
		}

		return false;
	}

	@Override
	public void openDevice() {
		prepareOpen();
		// Opens only from the closed state. A negative result from open() returns status to 0.
		if (status == 0) {
			status = 3;

			int result = MsrInterface.open();
			Log.d(TAG, "MsrInterface.open() " + result);
			status = result < 0 ? (byte) 0 : (byte) 1;
		}
	}

	@Override
	public void closeDevice() {
		prepareClose();
		if (status == 1) {
			status = 2;
			MsrInterface.close();
			status = 0;
		}
	}

	/**
	 * <pre>
	 *    start a {@link MSRThread} which opens the msr device and polls msr data,
	 * 
	 *    if any track data can be read, a message will be sent immediately,
	 *    polling stops and the device is closed,
	 *    
	 *    call {@link MSRService#stopReading} to stop polling without a message.
	 * </pre>
	 */

	public void startReading() {
		// Calls made while reading are ignored. Otherwise this blocks in 100 ms steps until the
		// previous thread clears busy.
		if (!reading) {
			while (busy)
				NumberUtils.sleepFor(100L);

			Log.d(TAG, "doReadMSR1");
			msrThread = new MSRThread(this);
			msrThread.start();
			Log.d(TAG, "doReadMSR3");
		}
	}

	/**
	 * stop to read MSR
	 */
	public void stopReading() {
		// This only asks the thread to stop. It notices once the current poll returns, within
		// about 500 ms.
		if (reading) {
			reading = false;
		}
	}

	protected void readTrack2() {

		byte[] buffer = new byte[0xff];
		int length = MsrInterface.getTrackData(2, buffer, buffer.length);
		if (length > 0) {
			BrarovikApi.tradeInfo.setTrack2Data(buffer, 0, length);
		}

	}

}
