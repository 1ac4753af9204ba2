// Stand-in for the host platform: helpers over char sequences and char arrays.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CharArrayUtil {
  private CharArrayUtil() {
  }

  public static boolean regionMatches(@NotNull CharSequence buffer, int offset, @NotNull CharSequence s) {
    if (offset < 0 || offset + s.length() > buffer.length()) return false;
    for (int i = 0; i < s.length(); i++) {
      if (buffer.charAt(offset + i) != s.charAt(i)) return false;
    }
    return true;
  }

  /** First offset from {@code offset} forward whose char is not in {@code chars}. */
  public static int shiftForward(@NotNull CharSequence buffer, int offset, @NotNull String chars) {
    return shiftForward(buffer, offset, buffer.length(), chars);
  }

  public static int shiftForward(@NotNull CharSequence buffer, int offset, int maxOffset, @NotNull String chars) {
    while (offset < maxOffset && offset < buffer.length() && chars.indexOf(buffer.charAt(offset)) >= 0) offset++;
    return offset;
  }

  /** Last offset from {@code offset} backward whose char is not in {@code chars} (-1 if none). */
  public static int shiftBackward(@NotNull CharSequence buffer, int offset, @NotNull String chars) {
    return shiftBackward(buffer, 0, offset, chars);
  }

  public static int shiftBackward(@NotNull CharSequence buffer, int minOffset, int maxOffset, @NotNull String chars) {
    if (maxOffset >= buffer.length()) return maxOffset;
    int offset = maxOffset;
    while (offset >= minOffset && chars.indexOf(buffer.charAt(offset)) >= 0) offset--;
    return offset;
  }

  public static int indexOf(@NotNull char[] buffer, char c, int fromIndex, int toIndex) {
    for (int i = Math.max(fromIndex, 0); i < Math.min(toIndex, buffer.length); i++) {
      if (buffer[i] == c) return i;
    }
    return -1;
  }

  public static int indexOf(@NotNull CharSequence buffer, @NotNull CharSequence pattern, int fromIndex) {
    return com.intellij.openapi.util.text.StringUtil.indexOf(buffer, pattern, fromIndex);
  }

  @Nullable
  public static char[] fromSequenceWithoutCopying(@Nullable CharSequence seq) {
    // This stub always returns a fresh copy, so writes to it never reach the sequence; the
    // platform returns the backing array of array-backed sequences, and null when there is none.
    return seq == null ? null : seq.toString().toCharArray();
  }

  @NotNull
  public static char[] fromSequence(@NotNull CharSequence seq) {
    return seq.toString().toCharArray();
  }
}
