// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.card;

/**
 * The card that the person presents at the terminal, from system properties: "a8.card" is what
 * they do (swipe, insert, tap; unset: no card comes), "a8.track1".."a8.track3" the stripe, whose
 * track 2 the chip also carries (PAN, expiry, service code), "a8.panseq" the chip's PAN sequence
 * number (default 01), "a8.rftype" the contactless card (PRO, the default bank card, TYPEB, S50 or
 * S70) and "a8.uid" its serial number (hex, default 1A2B3C4D).
 */
public final class PresentedCard {
    public static final String SWIPE = "swipe";
    public static final String INSERT = "insert";
    public static final String TAP = "tap";

    private PresentedCard() {
    }

    public static boolean is(String action) {
        return action.equals(System.getProperty("a8.card"));
    }

    public static String track(int i) {
        return System.getProperty("a8.track" + i);
    }

    public static String pan() {
        String t2 = track(2);
        return t2 == null ? null : t2.split("[=D]")[0];
    }

    /** YYMM from track 2. */
    public static String expiry() {
        String t2 = track(2);
        int sep = t2.indexOf('=') >= 0 ? t2.indexOf('=') : t2.indexOf('D');
        return t2.substring(sep + 1, sep + 5);
    }

    public static String panSequence() {
        return System.getProperty("a8.panseq", "01");
    }

    public static String rfType() {
        return System.getProperty("a8.rftype", "PRO");
    }

    public static String uid() {
        return System.getProperty("a8.uid", "1A2B3C4D");
    }
}
