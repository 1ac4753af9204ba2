// Stand-in for the host platform: the blocks of a text and the document they are applied to.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public interface FormattingModel {
  @NotNull
  Block getRootBlock();

  @NotNull
  FormattingDocumentModel getDocumentModel();
}
