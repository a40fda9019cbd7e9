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

  public void setData(byte[] param1, byte[] param2) {
    int len1 = 0;
    int len2 = 0;
    int len3 = BrarovikApi.tradeInfo.getTrack2().length(); // track2 length

    if (param1 != null) {
      len1 = param1.length;
    }

    if (param2 != null) {
      len2 = param2.length;
    }

    int len = len1 + len2 + len3;
    int padding = len % 8;
    if (padding != 0) {
      len += (8 - padding);
    }

    data = new byte[len];

    int offset = 0;
    if (len1 > 0) {
      System.arraycopy(param1, 0, data, offset, len1);
      offset += len1;
    }

    if (len3 > 0) {
      System.arraycopy(BrarovikApi.tradeInfo.getTrack2().getBytes(), 0, data, offset, len3);
      offset += len3;
    }

    if (len2 > 0) {
      System.arraycopy(param2, 0, data, offset, len2);
    }
  }

  EncryptSensDataThread(BrarovikApi owner) {
    this.owner = owner;
  }
}
