// Stand-in for the host platform: splitting names into words.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NameUtil {
  private NameUtil() {
  }

  public enum MatchingCaseSensitivity {NONE, FIRST_LETTER, ALL}

  /**
   * A matcher accepting names that hold the pattern's characters in order (so "cn" matches "columnName");
   * the sensitivity says which characters must match in case.
   */
  @NotNull
  public static MinusculeMatcher buildMatcher(@NotNull String pattern, @NotNull MatchingCaseSensitivity sensitivity) {
    return new MinusculeMatcher() {
      @NotNull
      @Override
      public String getPattern() {
        return pattern;
      }

      @Override
      public boolean matches(@NotNull String name) {
        int p = 0;
        for (int i = 0; i < name.length() && p < pattern.length(); i++) {
          char n = name.charAt(i);
          char c = pattern.charAt(p);
          boolean caseMatters = sensitivity == MatchingCaseSensitivity.ALL || sensitivity == MatchingCaseSensitivity.FIRST_LETTER && p == 0;
          if (caseMatters ? n == c : Character.toLowerCase(n) == Character.toLowerCase(c)) p++;
          else if (p == 0 && sensitivity == MatchingCaseSensitivity.FIRST_LETTER) return false;
        }
        return p == pattern.length();
      }
    };
  }

  /** The words of a camel-case or underscored name: "dataModel" gives [data, Model], "URLPath" gives [URL, Path]. */
  @NotNull
  public static String[] nameToWords(@NotNull String name) {
    List<String> words = new ArrayList<>();
    int start = 0;
    for (int i = 1; i <= name.length(); i++) {
      boolean boundary = i == name.length();
      if (!boundary) {
        char prev = name.charAt(i - 1);
        char c = name.charAt(i);
        boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
        boundary = c == '_' || prev == '_' ||
                   Character.isUpperCase(c) && (Character.isLowerCase(prev) || Character.isDigit(prev) || Character.isUpperCase(prev) && nextLower) ||
                   Character.isDigit(c) != Character.isDigit(prev);
      }
      if (boundary) {
        String word = name.substring(start, i);
        if (!word.isEmpty() && !word.equals("_")) words.add(word);
        start = i;
      }
    }
    return words.toArray(new String[0]);
  }

  @NotNull
  public static List<String> nameToWordsLowerCase(@NotNull String name) {
    List<String> result = new ArrayList<>();
    for (String word : nameToWords(name)) result.add(word.toLowerCase(Locale.ENGLISH));
    return result;
  }
}
