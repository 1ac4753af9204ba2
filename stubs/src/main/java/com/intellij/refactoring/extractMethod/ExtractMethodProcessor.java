// Stand-in for the host platform: the extract method refactoring for a run of statements or an expression. The
// refactoring itself is not part of this host: prepare() reports it cannot be done.
package com.intellij.refactoring.extractMethod;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtractMethodProcessor {
  private final Project myProject;
  private final PsiElement[] myElements;
  private final PsiFile myFile;
  private boolean myShowErrorDialogs = true;
  private PsiMethod myExtractedMethod;

  public ExtractMethodProcessor(@NotNull Project project, @NotNull PsiElement[] elements, @NotNull PsiFile file) {
    myProject = project;
    myElements = elements;
    myFile = file;
  }

  @NotNull
  public PsiElement[] getElements() {
    return myElements;
  }

  public void setShowErrorDialogs(boolean showErrorDialogs) {
    myShowErrorDialogs = showErrorDialogs;
  }

  public boolean prepare() throws PrepareFailedException {
    throw new PrepareFailedException("Extract method is not available in this host", myFile);
  }

  public boolean hasDuplicates(@NotNull Set<VirtualFile> files) {
    // Always false here; the platform searches the files for duplicates.
    return false;
  }

  @Nullable
  public PsiMethod getExtractedMethod() {
    return myExtractedMethod;
  }
}
