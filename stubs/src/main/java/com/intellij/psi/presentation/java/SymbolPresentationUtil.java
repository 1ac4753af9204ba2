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

  /** Where the element lives: the location its presentation shows, else the name of its file. */
  @org.jetbrains.annotations.Nullable
  public static String getSymbolContainerText(@NotNull PsiElement element) {
    if (element instanceof com.intellij.navigation.NavigationItem) {
      com.intellij.navigation.ItemPresentation presentation = ((com.intellij.navigation.NavigationItem)element).getPresentation();
      if (presentation != null && presentation.getLocationString() != null) return presentation.getLocationString();
    }
    PsiFile file = element.getContainingFile();
    return file == null || file == element ? null : file.getName();
  }

  @NotNull
  public static String getSymbolPresentableText(@NotNull PsiElement element) {
    if (element instanceof PsiNamedElement && ((PsiNamedElement)element).getName() != null) return ((PsiNamedElement)element).getName();
    return element.getText();
  }
}
