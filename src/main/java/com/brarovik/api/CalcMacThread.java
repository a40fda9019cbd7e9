/*
 * Computes a MAC over a byte buffer on a background thread: setData sets the algorithm mode and
 * input before start, and run stores the result in the owner's cryptoResult, then posts common
 * message 6.
 */
package com.brarovik.api;

import android.util.Log;

import com.brarovik.service.PinPadService;

/**
 * Thread to calculate MAC
 */
class CalcMacThread extends Thread {
  private byte[] data;
  
  private int mode;
  
  final BrarovikApi owner;

  @Override
  public void run() {
    super.run();

    Log.e(owner.tag, "CalcMacThread");

    // A mode outside 0 to 2 leaves cryptoResult untouched, but message 6 is still sent.
    switch (mode) {
    case 0:
      owner.cryptoResult = PinPadService.calculateMac(data);
      break;
    case 1:
      owner.cryptoResult = PinPadService.calculateMacX99(data);
      break;
    case 2:
      owner.cryptoResult = PinPadService.calculateMacX919(data);
      break;
    }

    BrarovikApi.sendCommonMessage(6, -1, -1);
  }

  public void setData(int mode, byte[] data) {
    this.mode = mode;
    this.data = data;
  }

  CalcMacThread(BrarovikApi owner) {
    this.owner = owner;
  }
}
