// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader.util;

import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;

/** Builds the reader's request objects. */
public class ParamParser {

    public static MPosInputPinDataIn toInputPinDataIn(byte entryMode, byte pinKeyIndex, byte timeout, byte[] amountBCD, String cardNo) {
        return new MPosInputPinDataIn(entryMode, pinKeyIndex, timeout, amountBCD, cardNo);
    }

    public static MPosAID toAid(byte[] head, byte[] aid) {
        return new MPosAID(head, aid);
    }

    public static MPosAddPublicKeyParameter toPublicKeyParameter(byte[] head, byte[] key) {
        return new MPosAddPublicKeyParameter(head, key);
    }
}
