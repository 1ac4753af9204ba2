// Stand-in for the host platform: CharArrayCharSequence, a char sequence over (a part of) a char array, not copied.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public class CharArrayCharSequence implements CharSequence {
  private final char[] myChars;
  private final int myStart;
  private final int myEnd;

  public CharArrayCharSequence(@NotNull char... chars) {
    this(chars, 0, chars.length);
  }

  public CharArrayCharSequence(@NotNull char[] chars, int start, int end) {
    if (start < 0 || end > chars.length || start > end) throw new IndexOutOfBoundsException(start + ".." + end);
    myChars = chars;
    myStart = start;
    myEnd = end;
  }

  @Override
  public int length() {
    return myEnd - myStart;
  }

  @Override
  public char charAt(int index) {
    return myChars[myStart + index];
  }

  @NotNull
  @Override
  public CharSequence subSequence(int start, int end) {
    return start == 0 && end == length() ? this : new CharArrayCharSequence(myChars, myStart + start, myStart + end);
  }

  @NotNull
  @Override
  public String toString() {
    return new String(myChars, myStart, myEnd - myStart);
  }
}
