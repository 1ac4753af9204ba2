// Stand-in for the host platform: cached values. This stand-in keeps nothing: every request computes the value
// afresh, which gives the same results as a cache that is always up to date.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  @NotNull
  public static CachedValuesManager getManager(@Nullable Project project) {
    return INSTANCE;
  }

  @Nullable
  public static <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }

  @Nullable
  public static <T> T getCachedValue(@NotNull com.intellij.psi.PsiElement element, @NotNull CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }

  /** The value cached on the holder under the key (computed afresh here, see above). */
  @Nullable
  public <T> T getCachedValue(@NotNull UserDataHolder holder, @NotNull com.intellij.openapi.util.Key<CachedValue<T>> key,
                              @NotNull CachedValueProvider<T> provider, boolean trackValue) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }

  @NotNull
  public <T> CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new com.intellij.util.CachedValueBase<T>() {
      @Override
      public T getValue() {
        CachedValueProvider.Result<T> result = provider.compute();
        return result == null ? null : result.getValue();
      }

      @Override
      public boolean hasUpToDateValue() {
        // Always false here, while the platform's is true after a computation whose dependencies
        // are unchanged.
        return false;
      }
    };
  }

  @NotNull
  public <T> CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider) {
    return createCachedValue(provider, false);
  }
}
