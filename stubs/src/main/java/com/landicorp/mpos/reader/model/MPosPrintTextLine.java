// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader.model;

/** A text line of a slip. */
public class MPosPrintTextLine extends MPosPrintLine {
    private final Font font;
    private final byte offset;
    private final String text;

    public MPosPrintTextLine(AlignPosition align, Font font, byte offset, String text) {
        super(align);
        this.font = font;
        this.offset = offset;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
