// Stand-in for the host platform: told about each element that contains an occurrence of a searched word.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface TextOccurenceProcessor {
  boolean execute(@NotNull PsiElement element, int offsetInElement);
}
