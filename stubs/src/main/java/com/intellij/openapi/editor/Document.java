// Stand-in for the host platform: the text of a file being edited.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
  @NotNull
  default String getText() {
    return getCharsSequence().toString();
  }

  @NotNull
  default String getText(@NotNull TextRange range) {
    return range.substring(getText());
  }

  @NotNull
  CharSequence getCharsSequence();

  /** The text as it is now; later edits do not show in it. */
  @NotNull
  default CharSequence getImmutableCharSequence() {
    return getCharsSequence().toString();
  }

  default int getTextLength() {
    return getCharsSequence().length();
  }

  default int getLineCount() {
    return getLineNumber(getTextLength()) + 1;
  }

  default int getLineNumber(int offset) {
    CharSequence text = getCharsSequence();
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  default int getLineStartOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = 0;
    for (int l = 0; l < line && offset <= text.length(); offset++) if (offset == text.length() || text.charAt(offset) == '\n') l++;
    return Math.min(offset, text.length());
  }

  default int getLineEndOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = getLineStartOffset(line);
    while (offset < text.length() && text.charAt(offset) != '\n') offset++;
    return offset;
  }

  void insertString(int offset, @NotNull CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  default boolean isWritable() {
    return true;
  }

  default long getModificationStamp() {
    return 0;
  }

  /** A marker of the range; it keeps its offsets and is valid while they lie within the text. */
  @NotNull
  default RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Document document = this;
    class Marker extends com.intellij.openapi.util.UserDataHolderBase implements RangeMarker {
      @NotNull
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public int getStartOffset() {
        return startOffset;
      }

      @Override
      public int getEndOffset() {
        return endOffset;
      }

      @Override
      public boolean isValid() {
        return startOffset >= 0 && startOffset <= endOffset && endOffset <= document.getTextLength();
      }
    }
    return new Marker();
  }
}
