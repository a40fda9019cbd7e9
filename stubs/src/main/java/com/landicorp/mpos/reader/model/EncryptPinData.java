// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** PIN data for the reader to encrypt (M15/M18). */
public class EncryptPinData {
}
