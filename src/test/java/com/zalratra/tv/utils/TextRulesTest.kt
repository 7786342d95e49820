/*
 * Plain JVM unit tests, with no Android runtime, for VersionComparator, formatMs and
 * toGenreTokens.
 */
package com.zalratra.tv.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TextRulesTest {
    @Test
    fun versionsCompareNumericallyAndGarbageReadsAsZero() {
        // Parts compare as numbers, so 4 < 10, even though as text "10" sorts before "4".
        assertTrue(VersionComparator.isBelow("1.0.4", "1.0.10"))
        assertFalse(VersionComparator.isBelow("1.0.10", "1.0.4"))
        assertEquals(0, VersionComparator.compare("1.0.4", "1.0.4"))
        // An unparseable or null version compares equal to an all-zero one.
        assertEquals(0, VersionComparator.compare("abc", "0.0.0"))
        assertEquals(0, VersionComparator.compare(null, "0"))
    }

    @Test
    fun durationsShowHoursOnlyFromOneHour() {
        assertEquals("1:02:05", formatMs(3_725_000))
        assertEquals("01:05", formatMs(65_000))
    }

    @Test
    fun genresSplitIntoPlainLowercaseTokens() {
        // Accents and case are dropped, and the comma and spaces split the tokens.
        assertEquals(setOf("drama", "accion"), "Drama, Acción".toGenreTokens())
        assertEquals(emptySet<String>(), " ".toGenreTokens())
    }
}
