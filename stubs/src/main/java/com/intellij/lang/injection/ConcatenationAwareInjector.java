// Stand-in for the host platform: injects a language into a string concatenation (its literal operands).
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ConcatenationAwareInjector {
  void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands);
}
