/*
 * Keeps a synchronized, insertion-ordered map from database system objects to their DbDataSource
 * wrappers, and keeps it in step with a list of sources. resetElementMap compares the current keys
 * with the new list. It detaches sources that are no longer listed, attaches new ones by building
 * wrappers through the facade, and clears the caches of wrappers that stay. attachDataSource and
 * detachDataSource update the map first and then call the overridable hooks. Every remaining
 * wrapper is detached when the project is disposed.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasicDbPsiManager<T extends DatabaseSystem> extends DbPsiManagerSpi {
  @NotNull private final Map<T, DbDataSource> myDataSourcesMap;
  @NotNull protected final DbPsiFacade myDbFacade;

  protected BasicDbPsiManager(@NotNull DbPsiFacade dbFacade, @NotNull List<? extends T> sources) {
    myDbFacade = dbFacade;
    // Each map call is synchronized, and the linked map keeps attach order, so getDataSources
    // lists wrappers in the order they were added.
    myDataSourcesMap = Collections.synchronizedMap(ContainerUtil.newLinkedHashMap());

    if (!sources.isEmpty()) {
      resetElementMap(sources);
    }

    // Registering against the project makes detachAll run on project disposal, so each remaining
    // wrapper gets its dataSourceDetached hook.
    Disposer.register(myDbFacade.getProject(), new Disposable() {
      @Override
      public void dispose() {
        detachAll();
      }
    });
  }

  protected void resetElementMap(@NotNull List<? extends T> sources) {
    // The old keys are copied so that detaching inside the loop does not change the set being
    // iterated. LinkedHashSet drops repeats in the list but keeps their order: [a, b, a] attaches
    // a, then b.
    final Set<T> oldKeys = new HashSet<>(myDataSourcesMap.keySet());
    final Set<T> newKeys = new LinkedHashSet<>(sources);

    for (T s : oldKeys) {
      if (!newKeys.contains(s)) {
        detachDataSource(s);
      }
    }

    for (T s : newKeys) {
      DbDataSource wrapper = myDataSourcesMap.get(s);
      if (wrapper == null) {
        attachDataSource(s);
      } else {
        // A source in both the old and new lists keeps its existing wrapper object; only that
        // wrapper's caches are reset.
        wrapper.clearCaches();
      }
    }
  }

  public void attachDataSource(@NotNull T s) {
    final DbDataSource dataSourceElement = createDataSourceElement(s);
    // The entry is in the map before the hook runs.
    myDataSourcesMap.put(s, dataSourceElement);
    dataSourceAttached(s, dataSourceElement);
  }

  public void detachDataSource(@NotNull T s) {
    // remove returns null for a source that was never attached, so detaching it does nothing and
    // calls no hook.
    DbDataSource dataSourceElement = myDataSourcesMap.remove(s);
    if (dataSourceElement != null) {
      dataSourceDetached(s, dataSourceElement);
    }
  }

  private void detachAll() {
    if (myDataSourcesMap.isEmpty()) return;
    // The keys are copied first because detachDataSource removes entries while the loop runs.
    final Collection<T> keys = new ArrayList<>(myDataSourcesMap.keySet());
    for (T k : keys) {
      detachDataSource(k);
    }
  }

  protected void dataSourceAttached(@NotNull T element, @NotNull DbDataSource wrapper) {
  }

  protected void dataSourceDetached(@NotNull T element, @NotNull DbDataSource wrapper) {
  }

  @NotNull
  protected DbDataSource createDataSourceElement(@NotNull T info) {
    // The facade must be a DbPsiFacadeImpl, or this cast throws ClassCastException.
    return ((DbPsiFacadeImpl)myDbFacade).createDataSourceWrapperElement(info, this);
  }

  @Nullable
  public DbDataSource getDataSourceWrapper(@Nullable T element) {
    if (element == null) return null;
    return myDataSourcesMap.get(element);
  }

  @Override
  public List<DbDataSource> getDataSources() {
    // A new list is returned, so callers can change it without touching the map.
    return new ArrayList<>(myDataSourcesMap.values());
  }

  @Override
  public boolean isDataSourceElementValid(@NotNull DbDataSource element) {
    // A wrapper counts as valid only while its delegate is still a key, so wrappers removed by
    // resetElementMap or on disposal become invalid.
    return myDataSourcesMap.containsKey(element.getDelegate());
  }

  public abstract void addDataSource(@NotNull T info);
}
