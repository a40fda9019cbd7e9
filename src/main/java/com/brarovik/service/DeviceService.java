package com.brarovik.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarovik.api.BrarovikApi;
import com.brarovik.util.NumberUtils;

/**
 * Base of the SDK's device services (BrarovikApi, MSRService, EMVCardService). It keeps the open
 * state of a device (status 0 closed, 3 opening, 1 open, 2 closing) and hands the results of the
 * worker threads back to BrarovikApi on the main thread.
 */
public class DeviceService {
	protected static BrarovikApi instance;

	volatile byte status = 0;

	private static Handler handler;

	public void openDevice() {
		prepareOpen();
	}

	public void closeDevice() {
		prepareClose();
	}

	/**
	 * Waits while a close of this device is still running.
	 */
	protected void prepareOpen() {
		while (status == 2) {
			NumberUtils.sleepFor(10L);
		}
	}

	/**
	 * Waits while an open of this device is still running.
	 */
	protected void prepareClose() {
		while (status == 3) {
			NumberUtils.sleepFor(10L);
		}
	}

	/**
	 * Posts a result to BrarovikApi on the main thread: 4 MSR read done (arg1 error code), 5 PIN
	 * entry done (arg1 status), 6 MAC done, 7 sensitive data encrypted; any other what is a card
	 * event (arg1 0 card found, 1 card removed, other error).
	 */
	public static void sendCommonMessage(int what, int arg1, int arg2) {
		synchronized (DeviceService.class) {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						dispatch(msg.what, msg.arg1);
					}
				};
			}
		}
		handler.obtainMessage(what, arg1, arg2).sendToTarget();
	}

	private static void dispatch(int what, int arg1) {
		switch (what) {
			case 4:
				instance.msrReadCompleted(arg1);
				break;
			case 5:
				instance.getPinCompleted(arg1);
				break;
			case 6:
				instance.calcMacCompleted();
				break;
			case 7:
				instance.encryptSensDataCompleted();
				break;
			default:
				instance.cardEventOccured(arg1);
				break;
		}
	}
}
