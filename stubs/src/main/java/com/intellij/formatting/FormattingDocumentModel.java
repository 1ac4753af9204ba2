// Stand-in for the host platform: the text a formatting model works on.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public interface FormattingDocumentModel {
  @NotNull
  Document getDocument();

  default int getTextLength() {
    return getDocument().getTextLength();
  }

  @NotNull
  default CharSequence getText(@NotNull com.intellij.openapi.util.TextRange textRange) {
    return getDocument().getCharsSequence().subSequence(textRange.getStartOffset(), textRange.getEndOffset());
  }
}
