// Stand-in for the host platform: a range of a document. This stand-in keeps the offsets it was made with.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;

public interface RangeMarker extends Segment, UserDataHolder {
  @NotNull
  Document getDocument();

  boolean isValid();

  @NotNull
  default TextRange getTextRange() {
    return new TextRange(getStartOffset(), getEndOffset());
  }

  default void dispose() {
  }
}
