// Stand-in for the host platform: finds what can be surrounded in a selection, and with what (lang.surroundDescriptor).
package com.intellij.lang.surroundWith;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface SurroundDescriptor {
  @NotNull
  PsiElement[] getElementsToSurround(PsiFile file, int startOffset, int endOffset);

  @NotNull
  Surrounder[] getSurrounders();

  boolean isExclusive();
}
