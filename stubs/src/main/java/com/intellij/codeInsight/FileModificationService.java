// Stand-in for the host platform: makes files writable before they are changed. Files are writable here.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Only reports whether files are writable; the platform's service also tries to make read-only
 * files writable.
 */
public class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  public boolean preparePsiElementsForWrite(@NotNull Collection<? extends PsiElement> elements) {
    for (PsiElement element : elements) {
      if (element != null && element.getContainingFile() != null && !element.getContainingFile().isWritable()) return false;
    }
    return true;
  }

  public boolean preparePsiElementForWrite(@NotNull PsiElement element) {
    return element.getContainingFile() == null || element.getContainingFile().isWritable();
  }
}
