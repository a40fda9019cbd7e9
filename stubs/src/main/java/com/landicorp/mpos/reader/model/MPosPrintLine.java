// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** One line of a slip printed on the reader. */
public abstract class MPosPrintLine {

    public enum AlignPosition {
        LEFT, MID, RIGHT
    }

    public enum Font {
        NORMAL, ZOME1X2, ZOME1X3, ZOME2X2, ZOME2X3
    }

    protected final AlignPosition align;

    protected MPosPrintLine(AlignPosition align) {
        this.align = align;
    }
}
