// Stand-in for the host platform: a pointer to a PSI element that survives edits (here: the element while it is valid).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable
  E getElement();

  @Nullable
  PsiFile getContainingFile();

  @Nullable
  default com.intellij.openapi.project.Project getProject() {
    E element = getElement();
    return element == null ? null : element.getProject();
  }

  @Nullable
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  /** The range of the element in its file, or null. */
  @Nullable
  default com.intellij.openapi.util.Segment getRange() {
    // Always null here; the platform gives the element's range.
    return null;
  }

  @Nullable
  default com.intellij.openapi.util.Segment getPsiRange() {
    return getRange();
  }
}
