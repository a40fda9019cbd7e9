/*
 * Checks that the swiper class reports the PSAM id and the swiped tracks set in xss.* system
 * properties, with ShadowXssSwiper installed as its shadow, and that it gives a fresh 16-character
 * random on each call.
 */
package com.daldevo.readcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXssSwiper.class, instrumentedPackages = "com.daldevo.readcard")
public class XssSwiperTest {

    @Test
    public void psamAndSwipeComeFromTheReader() {
        System.setProperty("xss.psam_id", "PSAM0001");
        System.setProperty("xss.track2", "6222021234567890123=2512201");
        System.setProperty("xss.track3", "");
        XssSwiper swiper = new XssSwiper();
        assertEquals("PSAM0001", swiper.getPsamId());
        assertEquals(16, swiper.getRandom().length());
        // Two calls give different values, so each call produces a new random.
        assertNotEquals(swiper.getRandom(), swiper.getRandom());
        // Track 2 and the empty track 3 are joined with a bar, which leaves a trailing bar when
        // track 3 is empty.
        assertEquals("6222021234567890123=2512201|", swiper.getCardData(1000));
        assertEquals("6222021234567890123=2512201", swiper.trackData(0));
        System.clearProperty("xss.track2");
        // With track 2 cleared the read yields an empty string, even though track 3 was already
        // empty.
        assertEquals("", swiper.getCardData(100));
    }
}
