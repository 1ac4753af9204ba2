// Stand-in for the host platform: regular expression helpers.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class PatternUtil {
  private PatternUtil() {
  }

  /** The compiled pattern, or the default one when the text is null or not a valid pattern. */
  public static Pattern compileSafe(@Nullable String pattern, Pattern def) {
    if (pattern == null) return def;
    try {
      return Pattern.compile(pattern);
    }
    catch (PatternSyntaxException e) {
      return def;
    }
  }
}
