// Stand-in for the host platform: the stub indexes. No index is built here, so every look-up finds nothing.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex() {
  };

  @NotNull
  public static StubIndex getInstance() {
    return INSTANCE;
  }

  public <K> boolean processAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project, @NotNull Processor<? super K> processor) {
    return true;
  }

  @NotNull
  public <K> java.util.Collection<K> getAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project) {
    java.util.Set<K> keys = new java.util.LinkedHashSet<>();
    processAllKeys(indexKey, project, key -> {
      keys.add(key);
      return true;
    });
    return keys;
  }

  public <Key, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key,
                                                               @NotNull Project project, @Nullable GlobalSearchScope scope,
                                                               @NotNull Class<Psi> requiredClass,
                                                               @NotNull Processor<? super Psi> processor) {
    return true;
  }
}
