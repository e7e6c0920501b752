/*
 * Tests character input against a PatternSpec's regex, compiling each distinct regex once through
 * a 100-entry PatternCache that each instance owns; create() is the only way to get an instance.
 */
package app.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pattern.PatternSpec;

public final class CachedPatternMatcher implements PatternMatcher {
  private final PatternCache patternCache = new PatternCache(100);

  private CachedPatternMatcher() {
  }

  /**
   * A failed prefix match gives false, a full match gives true, and a prefix-only match gives
   * defaultValue: with regex "ab", input "abc" returns defaultValue and "xb" returns false.
   */
  private static boolean matchesPattern(final CharSequence input,
                                        final Pattern pattern,
                                        final boolean defaultValue) {
    final Matcher match = pattern.matcher(input);
    if (!match.lookingAt()) {
      return false;
    }
    return match.matches() || defaultValue;
  }

  @Override
  public boolean matches(final CharSequence input,
                         final PatternSpec pattern,
                         final boolean defaultValue) {
    final String rawPattern = pattern.getPattern();
    // An empty regex is rejected before any compiling, so it returns false even for empty input.
    if (rawPattern.length() == 0) {
      return false;
    }
    return matchesPattern(input, patternCache.getOrCompile(rawPattern), defaultValue);
  }

  public static PatternMatcher create() {
    return new CachedPatternMatcher();
  }
}
