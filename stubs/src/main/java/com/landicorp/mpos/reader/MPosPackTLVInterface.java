// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import com.landicorp.mpos.util.BERTLV;

import java.util.List;

public interface MPosPackTLVInterface {
    List<BERTLV> toTLVs() throws Exception;
}
