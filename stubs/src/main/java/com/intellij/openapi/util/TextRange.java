// Stand-in for the host platform: a range of text offsets, start inclusive, end exclusive.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextRange implements Segment {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) {
      throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  /** Without the check, for ranges that may be reversed or start before 0 (see UnfairTextRange). */
  protected TextRange(int startOffset, int endOffset, boolean checkForProperTextRange) {
    if (checkForProperTextRange && (startOffset > endOffset || startOffset < 0)) {
      throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static TextRange create(int startOffset, int endOffset) {
    return new TextRange(startOffset, endOffset);
  }

  public static TextRange create(@NotNull Segment segment) {
    return new TextRange(segment.getStartOffset(), segment.getEndOffset());
  }

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public static TextRange allOf(@NotNull String s) {
    return new TextRange(0, s.length());
  }

  @Override
  public int getStartOffset() {
    return myStartOffset;
  }

  @Override
  public int getEndOffset() {
    return myEndOffset;
  }

  public int getLength() {
    return myEndOffset - myStartOffset;
  }

  public boolean isEmpty() {
    return myStartOffset >= myEndOffset;
  }

  public boolean contains(@NotNull TextRange range) {
    return myStartOffset <= range.myStartOffset && range.myEndOffset <= myEndOffset;
  }

  public boolean containsRange(int startOffset, int endOffset) {
    return getStartOffset() <= startOffset && endOffset <= getEndOffset();
  }

  public boolean contains(int offset) {
    return myStartOffset <= offset && offset < myEndOffset;
  }

  public boolean containsOffset(int offset) {
    return myStartOffset <= offset && offset <= myEndOffset;
  }

  public boolean intersects(@NotNull TextRange range) {
    return Math.max(myStartOffset, range.myStartOffset) <= Math.min(myEndOffset, range.myEndOffset);
  }

  public boolean intersectsStrict(@NotNull TextRange range) {
    return Math.max(myStartOffset, range.myStartOffset) < Math.min(myEndOffset, range.myEndOffset);
  }

  @Nullable
  public TextRange intersection(@NotNull TextRange range) {
    int start = Math.max(myStartOffset, range.myStartOffset);
    int end = Math.min(myEndOffset, range.myEndOffset);
    return start <= end ? new TextRange(start, end) : null;
  }

  @NotNull
  public TextRange union(@NotNull TextRange range) {
    return new TextRange(Math.min(myStartOffset, range.myStartOffset), Math.max(myEndOffset, range.myEndOffset));
  }

  @NotNull
  public TextRange shiftRight(int delta) {
    return delta == 0 ? this : new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  @NotNull
  public TextRange shiftLeft(int delta) {
    return shiftRight(-delta);
  }

  @NotNull
  public TextRange grown(int lengthDelta) {
    return new TextRange(myStartOffset, myEndOffset + lengthDelta);
  }

  @NotNull
  public TextRange cutOut(@NotNull TextRange subRange) {
    return new TextRange(myStartOffset + subRange.myStartOffset, Math.min(myEndOffset, myStartOffset + subRange.myEndOffset));
  }

  @NotNull
  public String substring(@NotNull String str) {
    return str.substring(myStartOffset, myEndOffset);
  }

  @NotNull
  public CharSequence subSequence(@NotNull CharSequence str) {
    return str.subSequence(myStartOffset, myEndOffset);
  }

  @NotNull
  public String replace(@NotNull String original, @NotNull String replacement) {
    return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset);
  }

  public boolean equalsToRange(int startOffset, int endOffset) {
    return getStartOffset() == startOffset && getEndOffset() == endOffset;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStartOffset == myStartOffset && ((TextRange)o).myEndOffset == myEndOffset;
  }

  @Override
  public int hashCode() {
    return myStartOffset + myEndOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
