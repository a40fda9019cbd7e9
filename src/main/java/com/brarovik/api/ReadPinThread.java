/*
 * Reads a PIN on a background thread and posts the returned status as the first argument of common
 * message 5.
 */
package com.brarovik.api;

import android.util.Log;

import com.brarovik.service.PinPadService;

/**
 * 读取密码的线程
 */
class ReadPinThread extends Thread {
  final BrarovikApi owner;

  @Override
  public void run() {
    super.run();

    Log.e(owner.tag, "getPin");

    int status = PinPadService.inputPin();

    BrarovikApi.sendCommonMessage(5, status, -1);
  }

  ReadPinThread(BrarovikApi owner) {
    this.owner = owner;
  }
}
