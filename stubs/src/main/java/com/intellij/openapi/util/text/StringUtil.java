// Stand-in for the host platform: string helpers (working implementations).
package com.intellij.openapi.util.text;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Function;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class StringUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final String ELLIPSIS = "\u2026";
  public static final String THREE_DOTS = "...";

  public static final Function<String, String> TRIMMER = s -> s == null ? null : s.trim();

  // ---- emptiness

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable CharSequence s) {
    return s == null || s.length() == 0;
  }

  @Contract("null -> false")
  public static boolean isNotEmpty(@Nullable String s) {
    return !isEmpty(s);
  }

  @Contract("null -> false")
  public static boolean isNotEmpty(@Nullable CharSequence s) {
    return !isEmpty(s);
  }

  @Contract("null -> true")
  public static boolean isEmptyOrSpaces(@Nullable CharSequence s) {
    if (s == null) return true;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) > ' ') return false;
    }
    return true;
  }

  @NotNull
  public static String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  @NotNull
  public static String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  @Nullable
  public static String nullize(@Nullable String s) {
    return nullize(s, false);
  }

  @Nullable
  public static String nullize(@Nullable String s, @Nullable String defaultValue) {
    return isEmpty(s) || s.equals(defaultValue) ? null : s;
  }

  @Nullable
  public static String nullize(@Nullable String s, boolean nullizeSpaces) {
    return (nullizeSpaces ? isEmptyOrSpaces(s) : isEmpty(s)) ? null : s;
  }

  @NotNull
  public static String defaultIfEmpty(@Nullable String value, String defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  // ---- comparing

  public static boolean equals(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == s2) return true;
    if (s1 == null || s2 == null) return false;
    if (s1.length() != s2.length()) return false;
    for (int i = 0; i < s1.length(); i++) {
      if (s1.charAt(i) != s2.charAt(i)) return false;
    }
    return true;
  }

  public static boolean equals(@Nullable String s1, @Nullable String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public static boolean equalsIgnoreCase(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == s2) return true;
    if (s1 == null || s2 == null) return false;
    if (s1.length() != s2.length()) return false;
    return regionMatchesIgnoreCase(s1, 0, s2, 0, s1.length());
  }

  public static boolean equalsIgnoreCase(@Nullable String s1, @Nullable String s2) {
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }

  public static int compare(@Nullable String s1, @Nullable String s2, boolean ignoreCase) {
    if (s1 == s2) return 0;
    if (s1 == null) return -1;
    if (s2 == null) return 1;
    return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
  }

  public static int compare(char c1, char c2, boolean ignoreCase) {
    int d = c1 - c2;
    if (d == 0 || !ignoreCase) return d;
    char u1 = Character.toUpperCase(c1), u2 = Character.toUpperCase(c2);
    d = u1 - u2;
    if (d != 0) d = Character.toLowerCase(u1) - Character.toLowerCase(u2);
    return d;
  }

  public static boolean charsEqualIgnoreCase(char a, char b) {
    return compare(a, b, true) == 0;
  }

  private static boolean regionMatchesIgnoreCase(CharSequence s1, int off1, CharSequence s2, int off2, int len) {
    if (off1 + len > s1.length() || off2 + len > s2.length()) return false;
    for (int i = 0; i < len; i++) {
      if (!charsEqualIgnoreCase(s1.charAt(off1 + i), s2.charAt(off2 + i))) return false;
    }
    return true;
  }

  /** Compares strings so that numbers inside them compare by value ("a2" < "a10"), ignoring case first. */
  public static int naturalCompare(@Nullable String string1, @Nullable String string2) {
    if (string1 == string2) return 0;
    if (string1 == null) return -1;
    if (string2 == null) return 1;
    int len1 = string1.length(), len2 = string2.length();
    int i = 0, j = 0;
    while (i < len1 && j < len2) {
      char ch1 = string1.charAt(i), ch2 = string2.charAt(j);
      if (Character.isDigit(ch1) && Character.isDigit(ch2)) {
        int s1 = i, s2 = j;
        while (s1 < len1 - 1 && string1.charAt(s1) == '0' && Character.isDigit(string1.charAt(s1 + 1))) s1++;
        while (s2 < len2 - 1 && string2.charAt(s2) == '0' && Character.isDigit(string2.charAt(s2 + 1))) s2++;
        int e1 = s1, e2 = s2;
        while (e1 < len1 && Character.isDigit(string1.charAt(e1))) e1++;
        while (e2 < len2 && Character.isDigit(string2.charAt(e2))) e2++;
        int d = (e1 - s1) - (e2 - s2);
        if (d != 0) return d;
        for (int k = 0; k < e1 - s1; k++) {
          d = string1.charAt(s1 + k) - string2.charAt(s2 + k);
          if (d != 0) return d;
        }
        i = e1;
        j = e2;
      }
      else {
        int d = compare(ch1, ch2, true);
        if (d != 0) return d;
        i++;
        j++;
      }
    }
    if (i < len1) return 1;
    if (j < len2) return -1;
    // equal ignoring case and number padding: fall back to a case-sensitive comparison
    return string1.compareTo(string2);
  }

  // ---- case

  @NotNull
  public static String toLowerCase(@NotNull String s) {
    return s.toLowerCase(Locale.ENGLISH);
  }

  public static char toLowerCase(char c) {
    return Character.toLowerCase(c);
  }

  @NotNull
  public static String toUpperCase(@NotNull String s) {
    return s.toUpperCase(Locale.ENGLISH);
  }

  public static char toUpperCase(char c) {
    return Character.toUpperCase(c);
  }

  @NotNull
  public static String capitalize(@NotNull String s) {
    if (s.isEmpty()) return s;
    if (s.length() == 1) return s.toUpperCase(Locale.ENGLISH);
    if (Character.isUpperCase(s.charAt(0))) return s;
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  @NotNull
  public static String decapitalize(@NotNull String s) {
    if (s.isEmpty()) return s;
    if (s.length() > 1 && Character.isUpperCase(s.charAt(1)) && Character.isUpperCase(s.charAt(0))) return s;
    return Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  @NotNull
  public static String capitalizeWords(@NotNull String text, boolean allWords) {
    return capitalizeWords(text, " \t\n\r\f", allWords, false);
  }

  @NotNull
  public static String capitalizeWords(@NotNull String text, @NotNull String tokenizerDelim, boolean allWords, boolean leaveOriginalDelims) {
    StringTokenizer tokenizer = new StringTokenizer(text, tokenizerDelim, leaveOriginalDelims);
    StringBuilder out = new StringBuilder(text.length());
    boolean toCapitalize = true;
    while (tokenizer.hasMoreTokens()) {
      String word = tokenizer.nextToken();
      if (!leaveOriginalDelims && out.length() > 0) out.append(' ');
      boolean isDelim = leaveOriginalDelims && word.length() == 1 && tokenizerDelim.indexOf(word.charAt(0)) >= 0;
      if (!isDelim && toCapitalize) {
        out.append(capitalize(word));
        if (!allWords) toCapitalize = false;
      }
      else {
        out.append(word);
      }
    }
    return out.toString();
  }

  public static boolean hasUpperCaseChar(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (Character.isUpperCase(s.charAt(i))) return true;
    }
    return false;
  }

  public static boolean hasLowerCaseChar(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (Character.isLowerCase(s.charAt(i))) return true;
    }
    return false;
  }

  public static boolean isCapitalized(@Nullable String s) {
    return s != null && !s.isEmpty() && Character.isUpperCase(s.charAt(0));
  }

  // ---- search

  public static boolean startsWithChar(@Nullable CharSequence s, char prefix) {
    return s != null && s.length() != 0 && s.charAt(0) == prefix;
  }

  public static boolean endsWithChar(@Nullable CharSequence s, char suffix) {
    return s != null && s.length() != 0 && s.charAt(s.length() - 1) == suffix;
  }

  public static boolean startsWith(@NotNull CharSequence text, @NotNull CharSequence prefix) {
    return startsWith(text, 0, prefix);
  }

  public static boolean startsWith(@NotNull CharSequence text, int startIndex, @NotNull CharSequence prefix) {
    int l1 = text.length() - startIndex, l2 = prefix.length();
    if (startIndex < 0 || l1 < l2) return false;
    for (int i = 0; i < l2; i++) {
      if (text.charAt(i + startIndex) != prefix.charAt(i)) return false;
    }
    return true;
  }

  public static boolean endsWith(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    int l1 = text.length(), l2 = suffix.length();
    if (l1 < l2) return false;
    for (int i = l1 - 1, j = l2 - 1; j >= 0; i--, j--) {
      if (text.charAt(i) != suffix.charAt(j)) return false;
    }
    return true;
  }

  public static boolean startsWithIgnoreCase(@NotNull String str, @NotNull String prefix) {
    return str.regionMatches(true, 0, prefix, 0, prefix.length());
  }

  public static boolean startsWithIgnoreCase(@NotNull CharSequence str, @NotNull CharSequence prefix) {
    return regionMatchesIgnoreCase(str, 0, prefix, 0, prefix.length());
  }

  public static boolean endsWithIgnoreCase(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    int l1 = text.length(), l2 = suffix.length();
    return l1 >= l2 && regionMatchesIgnoreCase(text, l1 - l2, suffix, 0, l2);
  }

  public static boolean contains(@NotNull CharSequence sequence, @NotNull CharSequence infix) {
    return indexOf(sequence, infix) >= 0;
  }

  public static boolean containsIgnoreCase(@NotNull String where, @NotNull String what) {
    return indexOfIgnoreCase(where, what, 0) >= 0;
  }

  public static boolean containsChar(@NotNull String value, char ch) {
    return value.indexOf(ch) >= 0;
  }

  public static boolean containsAnyChar(@NotNull String value, @NotNull String chars) {
    for (int i = 0; i < chars.length(); i++) {
      if (value.indexOf(chars.charAt(i)) >= 0) return true;
    }
    return false;
  }

  public static boolean containsLineBreak(@NotNull CharSequence text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') return true;
    }
    return false;
  }

  public static boolean containsWhitespaces(@Nullable CharSequence s) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) {
      if (Character.isWhitespace(s.charAt(i))) return true;
    }
    return false;
  }

  public static int indexOf(@NotNull CharSequence s, char c) {
    return indexOf(s, c, 0, s.length());
  }

  public static int indexOf(@NotNull CharSequence s, char c, int start) {
    return indexOf(s, c, start, s.length());
  }

  public static int indexOf(@NotNull CharSequence s, char c, int start, int end) {
    end = Math.min(end, s.length());
    for (int i = Math.max(start, 0); i < end; i++) {
      if (s.charAt(i) == c) return i;
    }
    return -1;
  }

  public static int indexOf(@NotNull CharSequence s, char c, int start, int end, boolean caseSensitive) {
    end = Math.min(end, s.length());
    for (int i = Math.max(start, 0); i < end; i++) {
      if (caseSensitive ? s.charAt(i) == c : charsEqualIgnoreCase(s.charAt(i), c)) return i;
    }
    return -1;
  }

  public static int indexOf(@NotNull CharSequence sequence, @NotNull CharSequence infix) {
    return indexOf(sequence, infix, 0);
  }

  public static int indexOf(@NotNull CharSequence sequence, @NotNull CharSequence infix, int start) {
    return indexOf(sequence, infix, start, sequence.length());
  }

  public static int indexOf(@NotNull CharSequence sequence, @NotNull CharSequence infix, int start, int end) {
    for (int i = Math.max(start, 0); i <= end - infix.length(); i++) {
      if (startsWith(sequence, i, infix)) return i;
    }
    return -1;
  }

  public static int indexOfIgnoreCase(@NotNull String where, @NotNull String what, int fromIndex) {
    return indexOfIgnoreCase((CharSequence)where, what, fromIndex);
  }

  public static int indexOfIgnoreCase(@NotNull CharSequence where, @NotNull CharSequence what, int fromIndex) {
    int targetCount = what.length(), sourceCount = where.length();
    if (fromIndex >= sourceCount) return targetCount == 0 ? sourceCount : -1;
    if (fromIndex < 0) fromIndex = 0;
    for (int i = fromIndex; i <= sourceCount - targetCount; i++) {
      if (regionMatchesIgnoreCase(where, i, what, 0, targetCount)) return i;
    }
    return -1;
  }

  public static int indexOfIgnoreCase(@NotNull String where, char what, int fromIndex) {
    return indexOf(where, what, fromIndex, where.length(), false);
  }

  public static int indexOfAny(@NotNull String s, @NotNull String chars) {
    return indexOfAny(s, chars, 0, s.length());
  }

  public static int indexOfAny(@NotNull CharSequence s, @NotNull String chars) {
    return indexOfAny(s, chars, 0, s.length());
  }

  public static int indexOfAny(@NotNull String s, @NotNull String chars, int start, int end) {
    return indexOfAny((CharSequence)s, chars, start, end);
  }

  public static int indexOfAny(@NotNull CharSequence s, @NotNull String chars, int start, int end) {
    end = Math.min(end, s.length());
    for (int i = Math.max(start, 0); i < end; i++) {
      if (chars.indexOf(s.charAt(i)) >= 0) return i;
    }
    return -1;
  }

  public static int lastIndexOf(@NotNull CharSequence s, char c, int start, int end) {
    start = Math.max(start, 0);
    for (int i = Math.min(end, s.length()) - 1; i >= start; i--) {
      if (s.charAt(i) == c) return i;
    }
    return -1;
  }

  public static int lastIndexOf(@NotNull String s, char c, int start, int end) {
    return lastIndexOf((CharSequence)s, c, start, end);
  }

  public static int lastIndexOfIgnoreCase(@NotNull String where, @NotNull String what, int fromIndex) {
    for (int i = Math.min(fromIndex, where.length() - what.length()); i >= 0; i--) {
      if (where.regionMatches(true, i, what, 0, what.length())) return i;
    }
    return -1;
  }

  public static boolean findIgnoreCase(@Nullable String toFind, @NotNull String... where) {
    for (String s : where) {
      if (equalsIgnoreCase(toFind, s)) return true;
    }
    return false;
  }

  public static int countChars(@NotNull CharSequence text, char c) {
    return countChars(text, c, 0, text.length(), false);
  }

  public static int countChars(@NotNull CharSequence text, char c, int offset, boolean stopAtOtherChar) {
    return countChars(text, c, offset, text.length(), stopAtOtherChar);
  }

  public static int countChars(@NotNull CharSequence text, char c, int start, int end, boolean stopAtOtherChar) {
    int count = 0;
    for (int i = start; i < end && i < text.length(); i++) {
      if (text.charAt(i) == c) count++;
      else if (stopAtOtherChar) break;
    }
    return count;
  }

  public static int countNewLines(@NotNull CharSequence text) {
    return countChars(text, '\n');
  }

  public static boolean isWhiteSpace(char c) {
    return c == '\n' || c == '\t' || c == ' ';
  }

  public static boolean isJavaIdentifierStart(char c) {
    return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || Character.isJavaIdentifierStart(c);
  }

  public static boolean isJavaIdentifierPart(char c) {
    return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || Character.isJavaIdentifierPart(c);
  }

  public static boolean isJavaIdentifier(@NotNull String text) {
    int len = text.length();
    if (len == 0 || !isJavaIdentifierStart(text.charAt(0))) return false;
    for (int i = 1; i < len; i++) {
      if (!isJavaIdentifierPart(text.charAt(i))) return false;
    }
    return true;
  }

  public static boolean isDecimalDigit(char c) {
    return c >= '0' && c <= '9';
  }

  public static boolean isQuotedString(@NotNull String s) {
    return s.length() > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '\"') && s.charAt(0) == s.charAt(s.length() - 1);
  }

  // ---- trimming

  @NotNull
  public static String trim(@Nullable String s) {
    return s == null ? null : s.trim();
  }

  @NotNull
  public static String trimEnd(@NotNull String s, @NotNull String suffix) {
    return trimEnd(s, suffix, false);
  }

  @NotNull
  public static String trimEnd(@NotNull String s, @NotNull String suffix, boolean ignoreCase) {
    boolean matches = ignoreCase ? endsWithIgnoreCase(s, suffix) : s.endsWith(suffix);
    return matches ? s.substring(0, s.length() - suffix.length()) : s;
  }

  @NotNull
  public static String trimEnd(@NotNull String s, char suffix) {
    return endsWithChar(s, suffix) ? s.substring(0, s.length() - 1) : s;
  }

  @NotNull
  public static String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  @NotNull
  public static String trimLeading(@NotNull String string) {
    int i = 0;
    while (i < string.length() && Character.isWhitespace(string.charAt(i))) i++;
    return string.substring(i);
  }

  @NotNull
  public static CharSequence trimLeading(@NotNull CharSequence string) {
    int i = 0;
    while (i < string.length() && Character.isWhitespace(string.charAt(i))) i++;
    return string.subSequence(i, string.length());
  }

  @NotNull
  public static String trimLeading(@NotNull String string, char symbol) {
    int i = 0;
    while (i < string.length() && string.charAt(i) == symbol) i++;
    return string.substring(i);
  }

  @NotNull
  public static String trimTrailing(@NotNull String string) {
    int i = string.length();
    while (i > 0 && Character.isWhitespace(string.charAt(i - 1))) i--;
    return string.substring(0, i);
  }

  @NotNull
  public static String trimTrailing(@NotNull String string, char symbol) {
    int i = string.length();
    while (i > 0 && string.charAt(i - 1) == symbol) i--;
    return string.substring(0, i);
  }

  @NotNull
  public static CharSequence trimTrailing(@NotNull CharSequence string) {
    int i = string.length();
    while (i > 0 && Character.isWhitespace(string.charAt(i - 1))) i--;
    return string.subSequence(0, i);
  }

  @NotNull
  public static String trimExtensions(@NotNull String name) {
    int index = name.indexOf('.');
    return index < 0 ? name : name.substring(0, index);
  }

  @NotNull
  public static String trimLog(@NotNull String text, int limit) {
    if (limit > 5 && text.length() > limit) {
      return text.substring(0, limit - 5) + " ...\n";
    }
    return text;
  }

  @NotNull
  public static String trimMiddle(@NotNull String text, int maxLength) {
    return shortenTextWithEllipsis(text, maxLength, maxLength >> 1, true);
  }

  @NotNull
  public static String first(@NotNull String text, int maxLength, boolean appendEllipsis) {
    return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text;
  }

  @NotNull
  public static CharSequence first(@NotNull CharSequence text, int length, boolean appendEllipsis) {
    if (text.length() <= length) return text;
    return appendEllipsis ? text.subSequence(0, length) + "..." : text.subSequence(0, length);
  }

  @NotNull
  public static String last(@NotNull String text, int length, boolean prependEllipsis) {
    return text.length() > length ? (prependEllipsis ? "..." : "") + text.substring(text.length() - length) : text;
  }

  @NotNull
  public static String firstLast(@NotNull String text, int length) {
    return text.length() > length ? text.subSequence(0, length / 2) + ELLIPSIS + text.subSequence(text.length() - length / 2 - 1, text.length()) : text;
  }

  @NotNull
  public static String shortenTextWithEllipsis(@NotNull String text, int maxLength, int suffixLength) {
    return shortenTextWithEllipsis(text, maxLength, suffixLength, false);
  }

  @NotNull
  public static String shortenTextWithEllipsis(@NotNull String text, int maxLength, int suffixLength, boolean useEllipsisSymbol) {
    int textLength = text.length();
    if (textLength <= maxLength) return text;
    String symbol = useEllipsisSymbol ? ELLIPSIS : THREE_DOTS;
    int prefixLength = maxLength - suffixLength - symbol.length();
    if (prefixLength < 0) prefixLength = 0;
    return text.substring(0, prefixLength) + symbol + text.substring(textLength - suffixLength);
  }

  @NotNull
  public static String shortenPathWithEllipsis(@NotNull String path, int maxLength) {
    return shortenTextWithEllipsis(path, maxLength, (int)(maxLength * 0.7), true);
  }

  @NotNull
  public static String substringAfter(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i == -1 ? null : text.substring(i + subString.length());
  }

  @Nullable
  public static String substringAfterLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i == -1 ? null : text.substring(i + subString.length());
  }

  @Nullable
  public static String substringBefore(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i == -1 ? null : text.substring(0, i);
  }

  @NotNull
  public static String substringBeforeLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i == -1 ? text : text.substring(0, i);
  }

  // ---- quoting and escaping

  @NotNull
  public static String unquoteString(@NotNull String s) {
    if (s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(0) == s.charAt(s.length() - 1)) {
      return s.substring(1, s.length() - 1);
    }
    if (s.length() == 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'')) return "";
    return s;
  }

  @NotNull
  public static String unquoteString(@NotNull String s, char quotationChar) {
    if (s.length() > 1 && s.charAt(0) == quotationChar && s.charAt(s.length() - 1) == quotationChar) {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }

  @NotNull
  public static String wrapWithDoubleQuote(@NotNull String str) {
    return '\"' + str + "\"";
  }

  @NotNull
  public static String escapeQuotes(@NotNull String str) {
    return escapeChar(str, '"');
  }

  @NotNull
  public static String escapeChar(@NotNull String str, char character) {
    return escapeChars(str, character);
  }

  @NotNull
  public static String escapeChars(@NotNull String str, char... character) {
    StringBuilder buf = new StringBuilder(str);
    for (char c : character) {
      for (int i = 0; i < buf.length(); i++) {
        if (buf.charAt(i) == c) {
          buf.insert(i, '\\');
          i++;
        }
      }
    }
    return buf.toString();
  }

  @NotNull
  public static String unescapeChar(@NotNull String str, char unescapeChar) {
    return replace(str, "\\" + unescapeChar, String.valueOf(unescapeChar));
  }

  @NotNull
  public static String escapeStringCharacters(@NotNull String s) {
    StringBuilder buffer = new StringBuilder(s.length());
    escapeStringCharacters(s.length(), s, "\"", buffer);
    return buffer.toString();
  }

  @NotNull
  public static StringBuilder escapeStringCharacters(int length, @NotNull String str, @Nullable String additionalChars, @NotNull StringBuilder buffer) {
    return escapeStringCharacters(length, str, additionalChars, true, buffer);
  }

  /** As the five-argument form; with {@code escapeUnicode} false other control characters are kept as they are. */
  @NotNull
  public static StringBuilder escapeStringCharacters(int length, @NotNull String str, @Nullable String additionalChars,
                                                     boolean escapeSlash, boolean escapeUnicode, @NotNull StringBuilder buffer) {
    if (escapeUnicode) return escapeStringCharacters(length, str, additionalChars, escapeSlash, buffer);
    int from = 0;
    for (int idx = 0; idx < length; idx++) {
      char ch = str.charAt(idx);
      boolean special = ch == '\b' || ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r' || ch == '\\' ||
                        additionalChars != null && additionalChars.indexOf(ch) > -1;
      if (!special && (ch < 32 || ch > 127 && Character.isISOControl(ch))) {
        escapeStringCharacters(idx - from, str.substring(from), additionalChars, escapeSlash, buffer).append(ch);
        from = idx + 1;
      }
    }
    return escapeStringCharacters(length - from, str.substring(from), additionalChars, escapeSlash, buffer);
  }

  @NotNull
  public static StringBuilder escapeStringCharacters(int length, @NotNull String str, @Nullable String additionalChars,
                                                     boolean escapeSlash, @NotNull StringBuilder buffer) {
    char prev = 0;
    for (int idx = 0; idx < length; idx++) {
      char ch = str.charAt(idx);
      switch (ch) {
        case '\b': buffer.append("\\b"); break;
        case '\t': buffer.append("\\t"); break;
        case '\n': buffer.append("\\n"); break;
        case '\f': buffer.append("\\f"); break;
        case '\r': buffer.append("\\r"); break;
        default:
          if (escapeSlash && ch == '\\') {
            buffer.append("\\\\");
          }
          else if (additionalChars != null && additionalChars.indexOf(ch) > -1 && (escapeSlash || prev != '\\')) {
            buffer.append("\\").append(ch);
          }
          else if (ch < 32 || ch > 127 && Character.isISOControl(ch)) {
            buffer.append(String.format("\\u%04x", (int)ch));
          }
          else {
            buffer.append(ch);
          }
      }
      prev = ch;
    }
    return buffer;
  }

  @NotNull
  public static String unescapeStringCharacters(@NotNull String s) {
    StringBuilder buffer = new StringBuilder(s.length());
    unescapeStringCharacters(s.length(), s, buffer);
    return buffer.toString();
  }

  private static void unescapeStringCharacters(int length, @NotNull String s, @NotNull StringBuilder buffer) {
    boolean escaped = false;
    for (int idx = 0; idx < length; idx++) {
      char ch = s.charAt(idx);
      if (!escaped) {
        if (ch == '\\') escaped = true;
        else buffer.append(ch);
        continue;
      }
      escaped = false;
      switch (ch) {
        case 'n': buffer.append('\n'); break;
        case 'r': buffer.append('\r'); break;
        case 'b': buffer.append('\b'); break;
        case 't': buffer.append('\t'); break;
        case 'f': buffer.append('\f'); break;
        case '\'': buffer.append('\''); break;
        case '\"': buffer.append('\"'); break;
        case '\\': buffer.append('\\'); break;
        case 'u':
          if (idx + 4 < length) {
            try {
              int code = Integer.parseInt(s.substring(idx + 1, idx + 5), 16);
              idx += 4;
              buffer.append((char)code);
            }
            catch (NumberFormatException e) {
              buffer.append("\\u");
            }
          }
          else {
            buffer.append("\\u");
          }
          break;
        default: buffer.append(ch); break;
      }
    }
    if (escaped) buffer.append('\\');
  }

  @NotNull
  public static String replaceUnicodeEscapeSequences(@Nullable String text) {
    if (text == null) return null;
    int i = text.indexOf('\\');
    if (i == -1) return text;
    StringBuilder sb = new StringBuilder(text.length());
    int prev = 0;
    while (i >= 0) {
      sb.append(text, prev, i);
      if (i + 6 <= text.length() && text.charAt(i + 1) == 'u') {
        try {
          sb.append((char)Integer.parseInt(text.substring(i + 2, i + 6), 16));
          prev = i + 6;
          i = text.indexOf('\\', prev);
          continue;
        }
        catch (NumberFormatException ignored) {
        }
      }
      sb.append('\\');
      prev = i + 1;
      i = text.indexOf('\\', prev);
    }
    sb.append(text.substring(prev));
    return sb.toString();
  }

  @NotNull
  public static String escapeXml(@NotNull String text) {
    StringBuilder sb = null;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      String r;
      switch (c) {
        case '<': r = "&lt;"; break;
        case '>': r = "&gt;"; break;
        case '&': r = "&amp;"; break;
        case '\'': r = "&#39;"; break;
        case '"': r = "&quot;"; break;
        default: r = null;
      }
      if (r != null) {
        if (sb == null) sb = new StringBuilder(text.length() + 16).append(text, 0, i);
        sb.append(r);
      }
      else if (sb != null) {
        sb.append(c);
      }
    }
    return sb == null ? text : sb.toString();
  }

  @NotNull
  public static String unescapeXml(@NotNull String text) {
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&apos;", "'")
      .replace("&quot;", "\"").replace("&amp;", "&");
  }

  @NotNull
  public static String escapeMnemonics(@NotNull String text) {
    return text.replace("_", "__").replace("&", "&&");
  }

  @NotNull
  public static String escapeToRegexp(@NotNull String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == ' ' || Character.isLetter(c) || Character.isDigit(c) || c == '_') result.append(c);
      else if (c == '\n') result.append("\\n");
      else result.append('\\').append(c);
    }
    return result.toString();
  }

  @NotNull
  public static String removeHtmlTags(@Nullable String htmlString) {
    if (isEmpty(htmlString)) return "";
    String s = htmlString.replaceAll("(?is)<!--.*?-->", "").replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?s)<[^>]*>", "");
    return unescapeXml(s.replace("&nbsp;", " "));
  }

  // ---- replacing

  @NotNull
  public static String replace(@NotNull String text, @NotNull String oldS, @NotNull String newS) {
    return replace(text, oldS, newS, false);
  }

  @NotNull
  public static String replaceIgnoreCase(@NotNull String text, @NotNull String oldS, @NotNull String newS) {
    return replace(text, oldS, newS, true);
  }

  @NotNull
  public static String replace(@NotNull String text, @NotNull String oldS, @NotNull String newS, boolean ignoreCase) {
    if (oldS.isEmpty() || text.length() < oldS.length()) return text;
    StringBuilder newText = null;
    int i = 0;
    while (i < text.length()) {
      int index = ignoreCase ? indexOfIgnoreCase(text, oldS, i) : text.indexOf(oldS, i);
      if (index < 0) {
        if (i == 0) return text;
        newText.append(text, i, text.length());
        break;
      }
      if (newText == null) newText = new StringBuilder(text.length() + Math.max(0, newS.length() - oldS.length()));
      newText.append(text, i, index).append(newS);
      i = index + oldS.length();
    }
    return newText != null ? newText.toString() : "";
  }

  @NotNull
  public static String replace(@NotNull String text, @NotNull String[] from, @NotNull String[] to) {
    return replace(text, Arrays.asList(from), Arrays.asList(to));
  }

  @NotNull
  public static String replace(@NotNull String text, @NotNull List<String> from, @NotNull List<String> to) {
    StringBuilder result = null;
    replace:
    for (int i = 0; i < text.length(); i++) {
      for (int j = 0; j < from.size(); j++) {
        String toReplace = from.get(j);
        String replaceWith = to.get(j);
        int len = toReplace.length();
        if (len > 0 && text.regionMatches(i, toReplace, 0, len)) {
          if (result == null) result = new StringBuilder(text.length()).append(text, 0, i);
          result.append(replaceWith);
          i += len - 1;
          continue replace;
        }
      }
      if (result != null) result.append(text.charAt(i));
    }
    return result == null ? text : result.toString();
  }

  @NotNull
  public static String convertLineSeparators(@NotNull String text) {
    return convertLineSeparators(text, "\n");
  }

  @NotNull
  public static CharSequence convertLineSeparators(@NotNull CharSequence text, @NotNull String newSeparator) {
    return text instanceof String ? convertLineSeparators((String)text, newSeparator) : convertLineSeparators(text.toString(), newSeparator);
  }

  @NotNull
  public static String convertLineSeparators(@NotNull String text, @NotNull String newSeparator) {
    StringBuilder sb = null;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\r') {
        if (sb == null) sb = new StringBuilder(text.length()).append(text, 0, i);
        sb.append(newSeparator);
        if (i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
      }
      else if (c == '\n' && !newSeparator.equals("\n")) {
        if (sb == null) sb = new StringBuilder(text.length()).append(text, 0, i);
        sb.append(newSeparator);
      }
      else if (sb != null) {
        sb.append(c);
      }
    }
    return sb == null ? text : sb.toString();
  }

  // ---- repeating, joining, splitting

  @NotNull
  public static String repeat(@NotNull String s, int count) {
    if (count <= 0) return "";
    return s.repeat(count);
  }

  @NotNull
  public static String repeatSymbol(char aChar, int count) {
    if (count <= 0) return "";
    char[] buffer = new char[count];
    Arrays.fill(buffer, aChar);
    return new String(buffer);
  }

  @NotNull
  public static String join(@NotNull String[] strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  @NotNull
  public static String join(@NotNull String[] strings, int startIndex, int endIndex, @NotNull String separator) {
    return String.join(separator, Arrays.asList(strings).subList(startIndex, endIndex));
  }

  @NotNull
  public static String join(@NotNull Collection<String> strings, @NotNull String separator) {
    // null items are skipped (callers nullize the parts they want left out)
    StringBuilder result = new StringBuilder();
    join(strings, separator, result);
    return result.toString();
  }

  @NotNull
  public static String join(@NotNull Iterable<?> items, @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (Object item : items) {
      if (!first) result.append(separator);
      result.append(item);
      first = false;
    }
    return result.toString();
  }

  @NotNull
  public static <T> String join(@NotNull T[] items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    return join(Arrays.asList(items), f, separator);
  }

  @NotNull
  public static <T> String join(@NotNull Iterable<? extends T> items, @NotNull Function<? super T, ? extends CharSequence> f, @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (T item : items) {
      CharSequence s = f.fun(item);
      if (s == null || s.length() == 0) continue;
      if (!first) result.append(separator);
      result.append(s);
      first = false;
    }
    return result.toString();
  }

  @NotNull
  public static <T> String join(@NotNull Collection<? extends T> items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    return join((Iterable<? extends T>)items, f, separator);
  }

  public static void join(@NotNull Collection<String> strings, @NotNull String separator, @NotNull StringBuilder result) {
    boolean first = true;
    for (String s : strings) {
      if (s == null) continue;
      if (!first) result.append(separator);
      first = false;
      result.append(s);
    }
  }

  @NotNull
  public static String join(@NotNull int[] values, @NotNull String separator) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0) sb.append(separator);
      sb.append(values[i]);
    }
    return sb.toString();
  }

  @NotNull
  public static String join(@NotNull String... strings) {
    StringBuilder sb = new StringBuilder();
    for (String s : strings) sb.append(s);
    return sb.toString();
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator) {
    return split(s, separator, true);
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator) {
    return split(s, separator, excludeSeparator, true);
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    if (separator.isEmpty()) return Collections.singletonList(s);
    List<String> result = new ArrayList<>();
    int pos = 0;
    while (true) {
      int index = s.indexOf(separator, pos);
      if (index == -1) break;
      int nextPos = index + separator.length();
      String token = s.substring(pos, excludeSeparator ? index : nextPos);
      if (!token.isEmpty() || !excludeEmptyStrings) result.add(token);
      pos = nextPos;
    }
    if (pos < s.length() || !excludeEmptyStrings && pos == s.length()) {
      result.add(s.substring(pos));
    }
    return result;
  }

  @NotNull
  public static List<CharSequence> split(@NotNull CharSequence s, @NotNull CharSequence separator) {
    List<CharSequence> result = new ArrayList<>();
    for (String p : split(s.toString(), separator.toString(), true, true)) result.add(p);
    return result;
  }

  @NotNull
  public static String[] splitByLines(@NotNull String string) {
    return splitByLines(string, true);
  }

  /**
   * Lines keep their surrounding spaces here, and with excludeEmptyStrings false the trailing
   * empty strings are kept too, because of the -1 limit. The platform's splitByLines also strips
   * spaces next to each line break, so " a \n b " gives [" a ", " b "] here but ["a", "b"] there.
   */
  @NotNull
  public static String[] splitByLines(@NotNull String string, boolean excludeEmptyStrings) {
    String[] lines = string.split("\r\n|\r|\n", -1);
    if (!excludeEmptyStrings) return lines;
    List<String> result = new ArrayList<>();
    for (String line : lines) {
      if (!line.isEmpty()) result.add(line);
    }
    return result.toArray(EMPTY_STRING_ARRAY);
  }

  @NotNull
  public static String[] splitByLinesDontTrim(@NotNull String string) {
    return splitByLines(string, false);
  }

  @NotNull
  public static String[] splitByLinesKeepSeparators(@NotNull String string) {
    List<String> result = new ArrayList<>();
    int start = 0;
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      if (c == '\n' || c == '\r') {
        if (c == '\r' && i + 1 < string.length() && string.charAt(i + 1) == '\n') i++;
        result.add(string.substring(start, i + 1));
        start = i + 1;
      }
    }
    if (start < string.length()) result.add(string.substring(start));
    return result.toArray(EMPTY_STRING_ARRAY);
  }

  @NotNull
  public static List<String> splitHonorQuotes(@NotNull String s, char separator) {
    List<String> result = new ArrayList<>();
    StringBuilder builder = new StringBuilder(s.length());
    char quote = 0;
    boolean escaped = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == separator && quote == 0) {
        if (builder.length() > 0) {
          result.add(builder.toString());
          builder.setLength(0);
        }
        continue;
      }
      if (quote == 0 && (c == '"' || c == '\'')) {
        quote = c;
      }
      else if (quote != 0 && c == quote && !escaped) {
        quote = 0;
      }
      escaped = c == '\\' && !escaped;
      builder.append(c);
    }
    if (builder.length() > 0) result.add(builder.toString());
    return result;
  }

  @NotNull
  public static Iterable<String> tokenize(@NotNull String s, @NotNull String separators) {
    StringTokenizer tokenizer = new StringTokenizer(s, separators);
    return () -> new Iterator<String>() {
      @Override
      public boolean hasNext() {
        return tokenizer.hasMoreTokens();
      }

      @Override
      public String next() {
        return tokenizer.nextToken();
      }
    };
  }

  // ---- names

  @NotNull
  public static String getShortName(@NotNull String fqName) {
    return getShortName(fqName, '.');
  }

  @NotNull
  public static String getShortName(@NotNull String fqName, char separator) {
    int lastPointIdx = fqName.lastIndexOf(separator);
    return lastPointIdx >= 0 ? fqName.substring(lastPointIdx + 1) : fqName;
  }

  @NotNull
  public static String getShortName(@NotNull Class<?> aClass) {
    return getShortName(aClass.getName());
  }

  @NotNull
  public static String getPackageName(@NotNull String fqName) {
    return getPackageName(fqName, '.');
  }

  @NotNull
  public static String getPackageName(@NotNull String fqName, char separator) {
    int lastPointIdx = fqName.lastIndexOf(separator);
    return lastPointIdx >= 0 ? fqName.substring(0, lastPointIdx) : "";
  }

  @NotNull
  public static String getQualifiedName(@Nullable String packageName, @NotNull String className) {
    return isEmpty(packageName) ? className : packageName + "." + className;
  }

  /**
   * Only suffix rules are applied here, so "child" becomes "childs". The platform's pluralize also
   * knows irregular English nouns and would give "children".
   */
  @NotNull
  public static String pluralize(@NotNull String word) {
    if (word.isEmpty()) return word;
    String lower = toLowerCase(word);
    boolean upper = word.length() > 1 && word.equals(toUpperCase(word));
    String suffix;
    String stem = word;
    if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh")) {
      suffix = "es";
    }
    else if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
      stem = word.substring(0, word.length() - 1);
      suffix = "ies";
    }
    else {
      suffix = "s";
    }
    return stem + (upper ? toUpperCase(suffix) : suffix);
  }

  @NotNull
  public static String pluralize(@NotNull String base, int count) {
    return count == 1 ? base : pluralize(base);
  }

  // ---- numbers and formatting

  public static int parseInt(@Nullable String string, int defaultValue) {
    if (string == null) return defaultValue;
    try {
      return Integer.parseInt(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static long parseLong(@Nullable String string, long defaultValue) {
    if (string == null) return defaultValue;
    try {
      return Long.parseLong(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static double parseDouble(@Nullable String string, double defaultValue) {
    if (string == null) return defaultValue;
    try {
      return Double.parseDouble(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static boolean parseBoolean(@Nullable String string, boolean defaultValue) {
    if ("true".equals(string)) return true;
    if ("false".equals(string)) return false;
    return defaultValue;
  }

  @NotNull
  public static String formatFileSize(long fileSize) {
    return formatFileSize(fileSize, " ");
  }

  @NotNull
  public static String formatFileSize(long fileSize, @NotNull String unitSeparator) {
    if (fileSize < 0) throw new IllegalArgumentException("Invalid value: " + fileSize);
    if (fileSize == 0) return '0' + unitSeparator + 'B';
    String[] units = {"B", "kB", "MB", "GB", "TB", "PB", "EB"};
    int rank = (int)((Math.log10(fileSize) + 0.0000021714778384307465) / 3);
    double value = fileSize / Math.pow(1000, rank);
    return new java.text.DecimalFormat("0.##").format(value) + unitSeparator + units[rank];
  }

  @NotNull
  public static String formatDuration(long duration) {
    return formatDuration(duration, " ");
  }

  @NotNull
  public static String formatDuration(long duration, @NotNull String unitSeparator) {
    String[] units = {"ms", "s", "m", "h", "d"};
    long[] multipliers = {1000, 60, 60, 24, Long.MAX_VALUE};
    if (duration == 0) return "0" + unitSeparator + "ms";
    StringBuilder sb = new StringBuilder();
    long count = duration;
    List<String> parts = new ArrayList<>();
    for (int i = 0; i < units.length && count > 0; i++) {
      long part = count % multipliers[i];
      count /= multipliers[i];
      if (part != 0) parts.add(part + unitSeparator + units[i]);
    }
    for (int i = parts.size() - 1; i >= 0; i--) {
      if (sb.length() > 0) sb.append(' ');
      sb.append(parts.get(i));
    }
    return sb.toString();
  }

  public static int lineColToOffset(@NotNull CharSequence text, int line, int col) {
    int curLine = 0;
    int offset = 0;
    while (line != curLine) {
      if (offset == text.length()) return -1;
      char c = text.charAt(offset);
      if (c == '\n') {
        curLine++;
      }
      else if (c == '\r') {
        curLine++;
        if (offset < text.length() - 1 && text.charAt(offset + 1) == '\n') offset++;
      }
      offset++;
    }
    return offset + col;
  }

  public static int offsetToLineNumber(@NotNull CharSequence text, int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return line;
  }

  @NotNull
  public static String getMessage(@NotNull Throwable e) {
    String result = e.getMessage();
    String exceptionPattern = "Exception: ";
    String errorPattern = "Error: ";
    while ((result == null || result.contains(exceptionPattern) || result.contains(errorPattern)) && e.getCause() != null) {
      e = e.getCause();
      result = e.getMessage();
    }
    if (result != null) {
      result = extractMessage(result, exceptionPattern);
      result = extractMessage(result, errorPattern);
    }
    return result;
  }

  @NotNull
  private static String extractMessage(@NotNull String result, @NotNull String errorPattern) {
    if (result.lastIndexOf(errorPattern) >= 0) {
      result = result.substring(result.lastIndexOf(errorPattern) + errorPattern.length());
    }
    return result;
  }

  /** A char sequence that throws once more than the given time has passed while it is being read. */
  @NotNull
  public static CharSequence newBombedCharSequence(@NotNull CharSequence sequence, long delay) {
    long deadline = System.currentTimeMillis() + delay;
    return new BombedCharSequence(sequence, deadline);
  }

  private static final class BombedCharSequence implements CharSequence {
    private final CharSequence myDelegate;
    private final long myDeadline;
    private int myCount;

    BombedCharSequence(CharSequence delegate, long deadline) {
      myDelegate = delegate;
      myDeadline = deadline;
    }

    /**
     * The clock is read only on every 1024th access, for example the 1024th and the 2048th. A
     * deadline that has passed is therefore noticed up to 1023 reads late.
     */
    private void check() {
      if ((++myCount & 1023) == 0 && System.currentTimeMillis() > myDeadline) {
        throw new ProcessCanceledBombException();
      }
    }

    @Override
    public int length() {
      check();
      return myDelegate.length();
    }

    @Override
    public char charAt(int index) {
      check();
      return myDelegate.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
      check();
      return new BombedCharSequence(myDelegate.subSequence(start, end), myDeadline);
    }

    @NotNull
    @Override
    public String toString() {
      check();
      return myDelegate.toString();
    }
  }

  /**
   * The platform's bombed sequence throws its ProcessCanceledException when the time is up. This
   * stub throws this private RuntimeException instead, so a caller that catches
   * ProcessCanceledException does not see it.
   */
  private static final class ProcessCanceledBombException extends RuntimeException {
    ProcessCanceledBombException() {
      super("Time is out");
    }
  }

  /**
   * Here only a matching pair of quotes is removed, through unquoteString, so "\"abc'" comes back
   * unchanged. The platform method strips a leading quote and a trailing quote each on its own, so
   * there the same input gives "abc".
   */
  @NotNull
  public static String stripQuotesAroundValue(@NotNull String text) {
    return unquoteString(text);
  }

  /**
   * The method keeps each identifier char and puts "_" before a leading one that cannot start an
   * identifier, so "1a-b" gives "_1ab".
   */
  @NotNull
  public static String sanitizeJavaIdentifier(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char ch = name.charAt(i);
      if (Character.isJavaIdentifierPart(ch)) {
        if (result.length() == 0 && !Character.isJavaIdentifierStart(ch)) result.append("_");
        result.append(ch);
      }
    }
    return result.toString();
  }

  /**
   * In this stub the name is only decapitalized, so "Apple" gives "apple". The platform method
   * instead prefixes "a" or "an" and capitalizes the first char, giving "anApple".
   */
  @NotNull
  public static String fixVariableNameDerivedFromPropertyName(@NotNull String name) {
    return decapitalize(name);
  }

  @NotNull
  public static String substring(@NotNull String text, @NotNull TextRange range) {
    return range.substring(text);
  }

  public static final Comparator<String> NATURAL_COMPARATOR = StringUtil::naturalCompare;
}
