/*
 * Declares one check of input against a PatternSpec, given a default result.
 */
package app.regex;

import app.pattern.PatternSpec;

public interface PatternMatcher {
  boolean matches(CharSequence input, PatternSpec pattern, boolean defaultValue);
}
