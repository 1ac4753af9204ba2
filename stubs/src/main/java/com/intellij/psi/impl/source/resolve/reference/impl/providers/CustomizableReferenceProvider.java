// Stand-in for the host platform: a reference provider whose work options (such as a path evaluator) can be set.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface CustomizableReferenceProvider {
  void setOptions(@Nullable Map<Key<?>, Object> options);

  @Nullable
  Map<Key<?>, Object> getOptions();

  @NotNull
  PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context);
}
