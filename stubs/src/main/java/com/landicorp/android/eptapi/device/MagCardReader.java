// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

/** The magnetic stripe reader. There is none here: a search can't be started. */
public class MagCardReader {
    private static final MagCardReader instance = new MagCardReader();

    public static MagCardReader getInstance() {
        return instance;
    }

    public static abstract class OnSearchListener {
        public abstract void onCrash();

        public abstract void onFail(int error);

        public abstract void onCardStriped(boolean[] hasTrack, String[] tracks);

        /** Decides whether a swipe is read; by default every swipe is. */
        public boolean checkValid(int[] trackStates, String[] tracks) {
            return true;
        }
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        throw new RequestException("no magnetic card reader");
    }

    public void stopSearch() throws RequestException {
    }

    public void setLRCCheckEnabled(boolean enabled) {
    }
}
