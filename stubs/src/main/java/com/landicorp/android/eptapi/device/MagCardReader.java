// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * The magnetic stripe reader: a search reads the card that the person swipes (PresentedCard);
 * with none it waits until stopped. The swipe is posted to the main looper.
 */
public class MagCardReader {
    private static final MagCardReader instance = new MagCardReader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable pending;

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

    public void searchCard(final OnSearchListener listener) throws RequestException {
        stopSearch();
        if (!PresentedCard.is(PresentedCard.SWIPE)) return;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                String[] tracks = new String[3];
                boolean[] has = new boolean[3];
                int[] states = new int[3];
                for (int i = 0; i < 3; i++) {
                    tracks[i] = PresentedCard.track(i + 1);
                    has[i] = tracks[i] != null;
                }
                if (listener.checkValid(states, tracks)) {
                    listener.onCardStriped(has, tracks);
                }
            }
        };
        main.post(pending);
    }

    public void stopSearch() throws RequestException {
        if (pending != null) main.removeCallbacks(pending);
        pending = null;
    }

    public void setLRCCheckEnabled(boolean enabled) {
    }
}
