package com.intellij.database.vfs.fragment;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a file (a text range of it) opened as a table. The table edits the document of the
 * original file, so the fragment has no content of its own.
 */
public abstract class TableDataFragmentFile extends LightVirtualFile {
  private final VirtualFile myOriginalFile;
  private final TextRange myRange;

  protected TableDataFragmentFile(@NotNull VirtualFile originalFile, @NotNull TextRange range) {
    // The name joins the original file's name and the range, so fragments of different ranges of
    // one file get different names.
    super(originalFile.getName() + " " + range);
    myOriginalFile = originalFile;
    myRange = range;
  }

  @NotNull
  public VirtualFile getOriginalFile() {
    return myOriginalFile;
  }

  /** The range of the fragment in the original file's document, as it was when opened. */
  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  /** The document of the original file, or null when it cannot be read. */
  @Nullable
  public Document getDocument() {
    return FileDocumentManager.getInstance().getDocument(myOriginalFile);
  }

  /**
   * A fragment is valid exactly as long as its original file; the range is not checked against
   * later edits of the document.
   */
  @Override
  public boolean isValid() {
    return myOriginalFile.isValid();
  }
}
