// Stand-in for the host platform: a diff content that is a document's text.
package com.intellij.diff.contents;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentContent extends DiffContent {
  @NotNull
  Document getDocument();

  @Nullable
  default VirtualFile getHighlightFile() {
    return null;
  }
}
