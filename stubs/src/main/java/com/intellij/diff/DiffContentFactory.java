// Stand-in for the host platform: makes diff contents.
package com.intellij.diff;

import com.intellij.diff.contents.DiffContentBase;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiffContentFactory {
  private static final DiffContentFactory ourInstance = new DiffContentFactory();

  @NotNull
  public static DiffContentFactory getInstance() {
    return ourInstance;
  }

  /** A content showing the document; the file gives its type. */
  @NotNull
  public DocumentContent create(@Nullable Project project, @NotNull Document document, @Nullable VirtualFile file) {
    return new MyDocumentContent(document, file);
  }

  private static class MyDocumentContent extends DiffContentBase implements DocumentContent {
    private final Document myDocument;
    private final VirtualFile myFile;

    MyDocumentContent(@NotNull Document document, @Nullable VirtualFile file) {
      myDocument = document;
      myFile = file;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myDocument;
    }

    @Nullable
    @Override
    public VirtualFile getHighlightFile() {
      return myFile;
    }

    @Nullable
    @Override
    public FileType getContentType() {
      return myFile == null ? null : myFile.getFileType();
    }
  }
}
