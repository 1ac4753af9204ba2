// Stand-in for the host platform: a character sequence read backwards.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public class ReverseCharSequence implements CharSequence {
  private final CharSequence mySequence;

  public ReverseCharSequence(@NotNull CharSequence sequence) {
    mySequence = sequence;
  }

  @Override
  public int length() {
    return mySequence.length();
  }

  @Override
  public char charAt(int index) {
    return mySequence.charAt(mySequence.length() - index - 1);
  }

  @Override
  public @NotNull CharSequence subSequence(int start, int end) {
    int length = mySequence.length();
    return new ReverseCharSequence(mySequence.subSequence(length - end, length - start));
  }

  @Override
  public @NotNull String toString() {
    return new StringBuilder(mySequence).reverse().toString();
  }
}
