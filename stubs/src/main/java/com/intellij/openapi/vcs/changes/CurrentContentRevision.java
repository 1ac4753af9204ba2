// Stand-in for the host platform: CurrentContentRevision (com.intellij.openapi.vcs.changes), the content of a file as it is
// now (the document text when the file is open, else the saved text).
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CurrentContentRevision implements ContentRevision {
  protected FilePath myFile;

  public CurrentContentRevision(@NotNull FilePath file) {
    myFile = file;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
  }

  @Nullable
  @Override
  public String getContent() {
    VirtualFile file = getVirtualFile();
    if (file == null) return null;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document != null) return document.getText();
    try {
      return com.intellij.openapi.vfs.VfsUtilCore.loadText(file);
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  @NotNull
  @Override
  public FilePath getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public VcsRevisionNumber getRevisionNumber() {
    return VcsRevisionNumber.NULL;
  }
}
