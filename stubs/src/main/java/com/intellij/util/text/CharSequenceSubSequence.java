// Stand-in for the host platform: a view of a range of a char sequence, without copying.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public class CharSequenceSubSequence implements CharSequence {
  private final CharSequence myChars;
  private final int myStart;
  private final int myEnd;

  public CharSequenceSubSequence(@NotNull CharSequence chars) {
    this(chars, 0, chars.length());
  }

  public CharSequenceSubSequence(@NotNull CharSequence chars, int start, int end) {
    if (start < 0 || end > chars.length() || start > end) {
      throw new IndexOutOfBoundsException("chars sequence.length:" + chars.length() + ", start:" + start + ", end:" + end);
    }
    myChars = chars;
    myStart = start;
    myEnd = end;
  }

  @Override
  public final int length() {
    return myEnd - myStart;
  }

  @Override
  public final char charAt(int index) {
    return myChars.charAt(index + myStart);
  }

  @NotNull
  @Override
  public CharSequence subSequence(int start, int end) {
    if (start == 0 && end == length()) return this;
    return new CharSequenceSubSequence(myChars, myStart + start, myStart + end);
  }

  @NotNull
  @Override
  public String toString() {
    return myChars.subSequence(myStart, myEnd).toString();
  }

  @NotNull
  public CharSequence getBaseSequence() {
    return myChars;
  }
}
