// Stand-in for the host platform: how to go to an element: its file, at its offset.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  /**
   * Here getInstance returns a fixed singleton, while the platform's getInstance fetches the class
   * as an application service.
   */
  public static PsiNavigationSupport getInstance() {
    return INSTANCE;
  }

  @Nullable
  public Navigatable getDescriptor(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile == null ? null : new OpenFileDescriptor(element.getProject(), virtualFile, element.getTextOffset());
  }

  public boolean canNavigate(@NotNull PsiElement element) {
    Navigatable descriptor = getDescriptor(element);
    return descriptor != null && descriptor.canNavigate();
  }
}
