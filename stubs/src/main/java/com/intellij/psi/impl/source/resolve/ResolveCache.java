// Stand-in for the host platform: the resolve cache. This stand-in keeps nothing: each request resolves afresh,
// which gives the same results as a cache that is always up to date. As the host does, a reference resolved again
// while its own resolve is under way (needToPreventRecursion) resolves to nothing.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveCache {
  private static final ResolveCache INSTANCE = new ResolveCache();
  private static final com.intellij.openapi.util.RecursionGuard<Object> ourGuard =
    com.intellij.openapi.util.RecursionManager.createGuard("resolveCache");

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
    if (!needToPreventRecursion) return resolver.resolve(ref, incompleteCode);
    ResolveResult[] result = ourGuard.doPreventingRecursion(java.util.Arrays.asList(ref, resolver, incompleteCode), true, () -> resolver.resolve(ref, incompleteCode));
    return result == null ? ResolveResult.EMPTY_ARRAY : result;
  }

  public <TRef extends com.intellij.psi.PsiReference, TResult> TResult resolveWithCaching(@NotNull TRef ref,
                                                                                         @NotNull AbstractResolver<TRef, TResult> resolver,
                                                                                         boolean needToPreventRecursion,
                                                                                         boolean incompleteCode) {
    if (!needToPreventRecursion) return resolver.resolve(ref, incompleteCode);
    return ourGuard.doPreventingRecursion(java.util.Arrays.asList(ref, resolver, incompleteCode), true, () -> resolver.resolve(ref, incompleteCode));
  }

  @NotNull
  public <T extends PsiPolyVariantReference> ResolveResult[] resolveWithCaching(@NotNull T ref, @NotNull PolyVariantResolver<T> resolver,
                                                                                boolean needToPreventRecursion, boolean incompleteCode,
                                                                                @Nullable PsiFile containingFile) {
    return resolveWithCaching(ref, resolver, needToPreventRecursion, incompleteCode);
  }
}
