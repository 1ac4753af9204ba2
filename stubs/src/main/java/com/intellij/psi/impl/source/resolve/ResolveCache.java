// Stand-in for the host platform: the resolve cache. This stand-in keeps nothing: each request resolves afresh,
// which gives the same results as a cache that is always up to date.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveCache {
  private static final ResolveCache INSTANCE = new ResolveCache();

  public interface PolyVariantResolver<T extends PsiPolyVariantReference> {
    @NotNull
    ResolveResult[] resolve(@NotNull T t, boolean incompleteCode);
  }

  /** Resolves a reference to one result. */
  public interface AbstractResolver<TRef extends com.intellij.psi.PsiReference, TResult> {
    TResult resolve(@NotNull TRef ref, boolean incompleteCode);
  }

  @NotNull
  public static ResolveCache getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  @NotNull
  public <T extends PsiPolyVariantReference> ResolveResult[] resolveWithCaching(@NotNull T ref, @NotNull PolyVariantResolver<T> resolver,
                                                                                boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }

  public <TRef extends com.intellij.psi.PsiReference, TResult> TResult resolveWithCaching(@NotNull TRef ref,
                                                                                         @NotNull AbstractResolver<TRef, TResult> resolver,
                                                                                         boolean needToPreventRecursion,
                                                                                         boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }

  @NotNull
  public <T extends PsiPolyVariantReference> ResolveResult[] resolveWithCaching(@NotNull T ref, @NotNull PolyVariantResolver<T> resolver,
                                                                                boolean needToPreventRecursion, boolean incompleteCode,
                                                                                @Nullable PsiFile containingFile) {
    return resolver.resolve(ref, incompleteCode);
  }
}
