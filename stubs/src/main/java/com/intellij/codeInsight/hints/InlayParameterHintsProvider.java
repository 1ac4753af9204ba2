// Stand-in for the host platform: gives the parameter hints of a language (codeInsight.parameterNameHints).
package com.intellij.codeInsight.hints;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface InlayParameterHintsProvider {
  @NotNull
  default List<InlayInfo> getParameterHints(@NotNull PsiElement element) {
    return Collections.emptyList();
  }

  @Nullable
  default HintInfo getHintInfo(@NotNull PsiElement element) {
    return null;
  }

  @NotNull
  Set<String> getDefaultBlackList();

  default boolean isBlackListSupported() {
    return true;
  }

  @NotNull
  default List<Option> getSupportedOptions() {
    return Collections.emptyList();
  }
}
