// Stand-in for the host platform: checks before PSI is changed. Every stand-in file is writable.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public final class CheckUtil {
  private CheckUtil() {
  }

  public static void checkWritable(@NotNull PsiElement element) throws IncorrectOperationException {
    // Checks validity, not writability, unlike the platform, which throws for a read-only element.
    if (!element.isValid()) throw new IncorrectOperationException("invalid element: " + element);
  }
}
