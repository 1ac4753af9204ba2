// Stand-in for the host platform: what "Open in Browser" asks the URL providers about: a file of a project.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class OpenInBrowserRequest {
  private final PsiFile myFile;

  public OpenInBrowserRequest(@NotNull PsiFile file) {
    myFile = file;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
  }

  @NotNull
  public Project getProject() {
    return myFile.getProject();
  }
}
