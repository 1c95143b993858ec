/*
 * Plain-Java checks of four pieces of logic, with no Android runtime: how Version orders, equates,
 * bounds and prints its three numeric parts; how RegexMatcher applies a PhoneNumberDesc pattern as
 * a whole or prefix match and fills its pattern cache; how PatternCache evicts by recent use; and
 * the text formatDuration builds from a count of seconds.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import org.junit.Test;

import app.regex.PatternCache;
import app.regex.RegexMatcher;
import app.version.Version;
import app.wa.util.WhatsAppUtils;

public class LogicTest {

    @Test
    public void versionsOrderAndCompareByTheirParts() {
        // Minor is compared before patch, so 3 < 4 decides even though patch 10 is greater than 0.
        assertTrue(new Version(1, 3, 10).compareTo(new Version(1, 4, 0)) < 0);
        // Major dominates whatever follows, even 255, the largest part value accepted.
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertEquals(new Version(1, 3, 10), Version.DEFAULT);
        assertEquals(Version.DEFAULT.hashCode(), new Version(1, 3, 10).hashCode());
        // Patch 1 and patch 10 are different numbers, so these two versions are not equal.
        assertNotEquals(new Version(1, 3, 1), new Version(1, 3, 10));
        assertEquals("1.3.10", Version.DEFAULT.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aVersionPartAbove255IsRefused() {
        new Version(1, 256, 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeVersionPartIsRefused() {
        new Version(-1, 0, 0);
    }

    @Test
    public void aRuleMatchesWholeOrAsAPrefixWhenAllowed() {
        RegexMatcher matcher = new RegexMatcher();
        PhoneNumberDesc rule = new PhoneNumberDesc().setNationalNumberPattern("\\d{3}");
        assertTrue(matcher.matchesPattern("123", rule, false));
        // With the prefix flag, 1234 passes because its first three characters match; without it,
        // the whole string has to match.
        assertTrue(matcher.matchesPattern("1234", rule, true));
        assertFalse(matcher.matchesPattern("1234", rule, false));
        // 12a fails even as a prefix, since its third character is not a digit.
        assertFalse(matcher.matchesPattern("12a", rule, true));
        // A description with no national pattern matches nothing, not even the empty string.
        assertFalse(matcher.matchesPattern("", new PhoneNumberDesc(), true));
        // The compiled pattern is kept under its source text.
        assertTrue(matcher.patternCache.cache.map.containsKey("\\d{3}"));
    }

    @Test
    public void theCacheEvictsTheLeastRecentlyUsedPattern() {
        PatternCache cache = new PatternCache(2);
        cache.getPattern("a");
        cache.getPattern("b");
        // Reading a again makes it the most recent entry, so adding c past the capacity of 2 drops
        // b rather than a.
        cache.getPattern("a");
        cache.getPattern("c");
        assertEquals(2, cache.cache.map.size());
        assertTrue(cache.cache.map.containsKey("a"));
        assertFalse(cache.cache.map.containsKey("b"));
    }

    @Test
    public void durationsShowHoursMinutesAndSeconds() {
        assertEquals("5s ", WhatsAppUtils.formatDuration("5"));
        assertEquals("1m 5s", WhatsAppUtils.formatDuration("65"));
        // 3725 = 3600 + 120 + 5, giving one hour, two minutes and five seconds; a value under a
        // minute keeps the trailing space shown for 5.
        assertEquals("1h 2m 5s", WhatsAppUtils.formatDuration("3725"));
    }
}
