/*
 * Memoizes declaration holders for one tag, keyed by ResolveStateParameters, which combine the
 * include flag and the resolve state. A subclass computes each holder in calcDeclarationHolder.
 * processDirectiveDeclarations creates the cache on first use, fetches or computes the holder for
 * the key and hands the processor to it. The whole map is dropped when PSI outside code blocks
 * changes.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ConcurrentFactoryMap;

import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;

public abstract class FtlDeclarationCache<T extends FtlXmlTag> {

  /**
   * Created on the first processDirectiveDeclarations call. Its map is rebuilt whenever the
   * out-of-code-block modification count changes.
   */
  private CachedValue<ConcurrentMap<ResolveStateParameters, FtlDeclarationHolder>> myDirectiveCache;

  protected final T myTag;

  public FtlDeclarationCache(T tag) {
    this.myTag = tag;
  }

  protected abstract FtlDeclarationHolder calcDeclarationHolder(@NotNull ResolveStateParameters parameters);

  public boolean processDirectiveDeclarations(final PsiScopeProcessor processor, final ResolveState resolveState,
                                              boolean include) {
    CachedValue<ConcurrentMap<ResolveStateParameters, FtlDeclarationHolder>> cache = myDirectiveCache;
    if (cache == null) {
      myDirectiveCache = cache = CachedValuesManager.getManager(myTag.getProject()).createCachedValue(() -> {
        // Entries are filled on demand, one calcDeclarationHolder call per distinct key. Cache
        // hits depend on ResolveStateParameters equality.
        ConcurrentMap<ResolveStateParameters, FtlDeclarationHolder> map = ConcurrentFactoryMap.createMap(FtlDeclarationCache.this::calcDeclarationHolder);
        return CachedValueProvider.Result.create(map, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }, false);
    }
    // Returns whatever the holder's own processing returns for this processor and state.
    return cache.getValue().get(new ResolveStateParameters(include, resolveState)).processDirectiveDeclarations(processor, resolveState);
  }
}
