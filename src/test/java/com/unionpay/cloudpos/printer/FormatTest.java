/*
 * Checks that Format stores key-value pairs, refuses a key or value holding a separator, and drops
 * pairs on remove and clear.
 */
package com.unionpay.cloudpos.printer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FormatTest {

    @Test
    public void keepsPairsAndRefusesTheSeparators() {
        Format format = new Format();
        format.setParameter("size", "large");
        format.setParameter("align", "center");
        // Holding '=', this value is refused, so "size" keeps "large".
        format.setParameter("size", "a=b");
        // Holding ';', this key is never stored.
        format.setParameter("x;y", "small");
        assertEquals("large", format.getParameter("size"));
        assertNull(format.getParameter("x;y"));
        format.remove("size");
        assertNull(format.getParameter("size"));
        format.clear();
        assertNull(format.getParameter("align"));
    }
}
