// Stand-in for the host platform: short texts that present elements in lists.
package com.intellij.psi.presentation.java;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public final class SymbolPresentationUtil {
  private SymbolPresentationUtil() {
  }

  /** The file's path relative to the project's base directory, or its name. */
  @NotNull
  public static String getFilePathPresentation(@NotNull PsiFile file) {
    VirtualFile vFile = file.getOriginalFile().getVirtualFile();
    String base = file.getProject().getBasePath();
    if (vFile != null && base != null && vFile.getPath().startsWith(base + "/")) return vFile.getPath().substring(base.length() + 1);
    return file.getName();
  }

  @NotNull
  public static String getSymbolPresentableText(@NotNull PsiElement element) {
    if (element instanceof PsiNamedElement && ((PsiNamedElement)element).getName() != null) return ((PsiNamedElement)element).getName();
    return element.getText();
  }
}
