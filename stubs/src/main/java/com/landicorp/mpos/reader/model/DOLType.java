// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

public enum DOLType {
    ONLINE_DOL, RESPONSE_DOL
}
