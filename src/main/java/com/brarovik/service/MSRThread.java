/*
 * Runs a single magnetic-stripe read on its own thread. It waits on the shared MSRService.busy
 * flag, opens the reader and polls it until a card is read or MSRService.reading is cleared by
 * stopReading. It then closes the reader, reports the result through sendCommonMessage(4, code,
 * -1), and clears both flags.
 */
package com.brarovik.service;

import android.util.Log;

import com.brarovik.jni.MsrInterface;
import com.brarovik.util.NumberUtils;

class MSRThread extends Thread {
	final MSRService service;

	MSRThread(MSRService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		Log.d(MSRService.TAG, "doReadMSR2");
		MSRService.reading = true;
		{
			if (MSRService.busy) { // if it is busy,then wait
				while (MSRService.busy) 
					NumberUtils.sleepFor(200L);
			}
			MSRService.busy = true;
		}

		// Stays -1 if the device never opens. It becomes 0 after a good track 1 read, -2 when a
		// poll gave no usable track 1, and MAX_VALUE when reading was stopped, which closes the
		// device but sends no message.
		int error_code = -1;
		service.openDevice();
		while (MSRService.reading && service.status == 1) {
			int result = MsrInterface.poll(500);
			if (!MSRService.reading) { // a flag to interrupt the thread when we want to quit
				error_code = Integer.MAX_VALUE;
				continue;
			}
			if (result >= 0) {
				error_code = -2;
				try {
					// read card data
					if (service.readTrack1()) {
						service.readTrack2();
						error_code = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MSRService.reading = false;
			}
		}
		if (!MSRService.reading && error_code == -1)
			error_code = Integer.MAX_VALUE;
		if (error_code != -1) {
			MSRService.reading = true;
			service.closeDevice();
		}
		if (error_code != Integer.MAX_VALUE)
			MSRService.sendCommonMessage(4, error_code, -1);

		MSRService.busy = false;
		MSRService.reading = false;
	}
}
