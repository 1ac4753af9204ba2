// Stand-in for the host platform: the tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Disposer {
  private static final Logger LOG = Logger.getInstance(Disposer.class);
  private static final Object LOCK = new Object();
  private static final Map<Disposable, Set<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> ourParents = new IdentityHashMap<>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() {
  }

  @NotNull
  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  @NotNull
  public static Disposable newDisposable(@NotNull String debugName) {
    return new Disposable() {
      @Override
      public void dispose() {
      }

      @Override
      public String toString() {
        return debugName;
      }
    };
  }

  @NotNull
  public static Disposable newDisposable(@NotNull Disposable parent, @NotNull String debugName) {
    Disposable d = newDisposable(debugName);
    register(parent, d);
    return d;
  }

  public static void register(@NotNull Disposable parent, @NotNull Disposable child) {
    if (parent == child) throw new IllegalArgumentException("Cannot register to itself: " + parent);
    synchronized (LOCK) {
      if (ourDisposed.contains(parent)) {
        throw new IllegalStateException("Sorry but parent: " + parent + " has already been disposed");
      }
      for (Disposable p = parent; p != null; p = ourParents.get(p)) {
        if (p == child) throw new IllegalStateException("Cycle: " + child + " is an ancestor of " + parent);
      }
      Disposable oldParent = ourParents.put(child, parent);
      if (oldParent != null && oldParent != parent) {
        Set<Disposable> siblings = ourChildren.get(oldParent);
        if (siblings != null) siblings.remove(child);
      }
      ourChildren.computeIfAbsent(parent, k -> new LinkedHashSet<>()).add(child);
    }
  }

  public static boolean tryRegister(@NotNull Disposable parent, @NotNull Disposable child) {
    synchronized (LOCK) {
      if (ourDisposed.contains(parent)) return false;
      register(parent, child);
      return true;
    }
  }

  public static boolean isDisposed(@NotNull Disposable disposable) {
    synchronized (LOCK) {
      return ourDisposed.contains(disposable);
    }
  }

  @Nullable
  public static Disposable getParent(@NotNull Disposable disposable) {
    synchronized (LOCK) {
      return ourParents.get(disposable);
    }
  }

  public static void dispose(@NotNull Disposable disposable) {
    dispose(disposable, true);
  }

  /**
   * This stub only passes processUnregistered on to the children, so a disposable that was never
   * registered is disposed even when the flag is false. The platform leaves such a disposable
   * undisposed in that case.
   */
  public static void dispose(@NotNull Disposable disposable, boolean processUnregistered) {
    List<Disposable> children;
    synchronized (LOCK) {
      if (ourDisposed.contains(disposable)) return;
      ourDisposed.add(disposable);
      Set<Disposable> set = ourChildren.remove(disposable);
      children = set == null ? Collections.emptyList() : new ArrayList<>(set);
    }
    // children go first, the last registered first
    for (int i = children.size() - 1; i >= 0; i--) {
      dispose(children.get(i), processUnregistered);
    }
    try {
      disposable.dispose();
    }
    catch (RuntimeException e) {
      LOG.error("Failed to dispose " + disposable, e);
    }
    finally {
      synchronized (LOCK) {
        Disposable parent = ourParents.remove(disposable);
        if (parent != null) {
          Set<Disposable> siblings = ourChildren.get(parent);
          if (siblings != null) siblings.remove(disposable);
        }
      }
    }
  }
}
