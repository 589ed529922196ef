/*
 * Pins the order VersionStringComparator gives: parts are compared one at a time, numbers by value
 * (1.10 comes after 1.9), a shorter prefix comes first, letters go alphabetically, and "." and "-"
 * count as the same separator.
 */
package com.garralin.fuy.tinydl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionStringComparatorTest {

    private final VersionStringComparator comparator = new VersionStringComparator();

    @Test
    public void ordersPartByPartWithNumbersByValue() {
        assertTrue(comparator.compare("1.10", "1.9") > 0);
        assertTrue(comparator.compare("1.2", "1.2.1") < 0);
        assertTrue(comparator.compare("1.2.b", "1.2.a") > 0);
        assertEquals(0, comparator.compare("1.2", "1-2"));
    }
}
