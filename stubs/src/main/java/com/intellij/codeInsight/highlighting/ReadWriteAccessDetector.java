// Stand-in for the host platform: tells read from write usages of an element (readWriteAccessDetector).
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

public abstract class ReadWriteAccessDetector {
  public enum Access {Read, Write, ReadWrite}

  public abstract boolean isReadWriteAccessible(@NotNull PsiElement element);

  public abstract boolean isDeclarationWriteAccess(@NotNull PsiElement element);

  @NotNull
  public abstract Access getReferenceAccess(@NotNull PsiElement referencedElement, @NotNull PsiReference reference);

  @NotNull
  public abstract Access getExpressionAccess(@NotNull PsiElement expression);
}
