// Stand-in for the host platform: receives the places (host element and range) of one injected language fragment.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultiHostRegistrar {
  @NotNull
  MultiHostRegistrar startInjecting(@NotNull Language language);

  @NotNull
  MultiHostRegistrar addPlace(@NonNls @Nullable String prefix, @NonNls @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                              @NotNull TextRange rangeInsideHost);

  void doneInjecting();
}
