// Stand-in for the host platform: a place in the project a test or run result points at.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Location<E extends PsiElement> {
  @NotNull
  public abstract E getPsiElement();

  @NotNull
  public abstract Project getProject();

  @Nullable
  public VirtualFile getVirtualFile() {
    return getPsiElement().getContainingFile() == null ? null : getPsiElement().getContainingFile().getVirtualFile();
  }
}
