// Stand-in for the host platform: a cached value bound to a PsiManager. Like the stand-in CachedValuesManager it keeps
// nothing: every request computes the value afresh.
package com.intellij.psi.impl;

import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.util.CachedValueBase;
import org.jetbrains.annotations.NotNull;

public class PsiCachedValueImpl<T> extends CachedValueBase<T> {
  private final CachedValueProvider<T> myProvider;

  /**
   * The manager is unused here, unlike IntelliJ's.
   */
  public PsiCachedValueImpl(@NotNull PsiManager manager, @NotNull CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public T getValue() {
    CachedValueProvider.Result<T> result = myProvider.compute();
    return result == null ? null : result.getValue();
  }

  @Override
  public boolean hasUpToDateValue() {
    return false;
  }
}
