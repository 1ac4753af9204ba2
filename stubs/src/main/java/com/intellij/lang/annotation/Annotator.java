// Stand-in for the host platform: annotates PSI elements with messages.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface Annotator {
  void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder);
}
