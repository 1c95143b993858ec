package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A collection of methods for operating with regular expressions. */
public final class RegexMatcher {

  public final PatternCache patternCache;

  public RegexMatcher() {
    this.patternCache = new PatternCache(100);
  }

  /**
   * Determines if the given {@link CharSequence} matches the given {@link PhoneNumberDesc}.
   *
   * @param charSequence the sequence attempted to be matched against the regex
   * @param rule the regex rule
   * @param lookingAt the result when only a prefix of the sequence matches
   * @return if the string matches
   */
  public boolean matchesPattern(
      CharSequence charSequence, PhoneNumberDesc rule, boolean lookingAt) {
    // An empty rule never matches, so an empty pattern string never reaches the cache.
    if (rule.getNationalNumberPattern().length() == 0) {
      return false;
    }
    final Pattern pattern = patternCache.getPattern(rule.getNationalNumberPattern());
    final Matcher m = pattern.matcher(charSequence);
    if (!m.lookingAt()) {
      return false;
    } else {
      // A full match always returns true. A match of only a prefix returns the caller's lookingAt
      // flag.
      return m.matches() || lookingAt;
    }
  }

}
