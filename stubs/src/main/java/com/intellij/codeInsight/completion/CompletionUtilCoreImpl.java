// Stand-in for the host platform: maps an element of the completion copy of a file back to the original. There is
// no completion copy here, so the element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class CompletionUtilCoreImpl {
  private CompletionUtilCoreImpl() {
  }

  @Nullable
  public static <T extends PsiElement> T getOriginalElement(@Nullable T element) {
    return element;
  }
}
