/*
 * Joins the bytes before track 2, the current trade's track 2 and the bytes after it into one
 * zero-padded buffer, then encrypts it on a background thread into the owner's cryptoResult and
 * posts common message 7.
 */
package com.brarovik.api;

import android.util.Log;

import com.brarovik.service.PinPadService;

/**
 * Thread to call encryptSensData
 */
class EncryptSensDataThread extends Thread {
  private byte[] data = null;

  final BrarovikApi owner;

  @Override
  public void run() {
    super.run();

    Log.e(owner.tag, "EncryptSensData");

    owner.cryptoResult = PinPadService.encryptSensData(data);

    BrarovikApi.sendCommonMessage(7, -1, -1);
  }

  public void setData(byte[] beforeTrack2, byte[] afterTrack2) {
    int len1 = 0;
    int len2 = 0;
    int track2Len = BrarovikApi.tradeInfo.getTrack2().length(); // track2 length

    if (beforeTrack2 != null) {
      len1 = beforeTrack2.length;
    }

    if (afterTrack2 != null) {
      len2 = afterTrack2.length;
    }

    int len = len1 + len2 + track2Len;
    // Rounds the length up to a multiple of 8: with 3 bytes before, 10 of track 2 and 4 after, len
    // is 17, padding is 1, so len becomes 24.
    int padding = len % 8;
    if (padding != 0) {
      len += (8 - padding);
    }

    // The new array starts zeroed, so the padding bytes at the end stay 0; a null part counts as
    // length 0 and is skipped.
    data = new byte[len];

    int offset = 0;
    if (len1 > 0) {
      System.arraycopy(beforeTrack2, 0, data, offset, len1);
      offset += len1;
    }

    if (track2Len > 0) {
      System.arraycopy(BrarovikApi.tradeInfo.getTrack2().getBytes(), 0, data, offset, track2Len);
      offset += track2Len;
    }

    if (len2 > 0) {
      System.arraycopy(afterTrack2, 0, data, offset, len2);
    }
  }

  EncryptSensDataThread(BrarovikApi owner) {
    this.owner = owner;
  }
}
