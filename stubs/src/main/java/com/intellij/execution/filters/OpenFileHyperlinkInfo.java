// Stand-in for the host platform: a console link that opens a file at a line and column.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class OpenFileHyperlinkInfo implements HyperlinkInfo {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myLine;
  private final int myColumn;

  public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int line, int column) {
    myProject = project;
    myFile = file;
    myLine = line;
    myColumn = column;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  @NotNull
  public OpenFileDescriptor getDescriptor() {
    Document document = FileDocumentManager.getInstance().getDocument(myFile);
    int offset = 0;
    if (document != null && myLine < document.getLineCount()) {
      offset = Math.min(document.getLineStartOffset(myLine) + myColumn, document.getLineEndOffset(myLine));
    }
    return new OpenFileDescriptor(myProject, myFile, offset);
  }

  @Override
  public void navigate(@NotNull Project project) {
    getDescriptor().navigate(true);
  }

  @Override
  public String toString() {
    return myFile.getPath() + ":" + (myLine + 1) + ":" + (myColumn + 1);
  }
}
