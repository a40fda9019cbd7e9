/*
 * Base for parameter stores keyed by byte arrays, matched by content rather than by reference.
 */
package com.landicorp.android.deviceservice.pboc;

import java.util.Arrays;

public abstract class ParameterManager<T> extends BaseParameterManager<byte[], T> {
    @Override
    protected boolean equals(byte[] id1, byte[] id2) {
        return Arrays.equals(id1, id2);
    }
}
