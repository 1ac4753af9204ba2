// Stand-in for the host platform: merges several implementations of a model interface into one object.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

public interface ModelMerger {
  @NotNull
  <T> T mergeModels(@NotNull Class<T> aClass, @NotNull T... implementations);

  @NotNull
  <T> T mergeModels(@NotNull Class<T> aClass, @NotNull java.util.Collection<? extends T> implementations);

  /** Lets the strategy answer the methods it accepts for merged objects of the class. */
  <T> void addInvocationStrategy(@NotNull Class<T> aClass, @NotNull InvocationStrategy<T> strategy);

  /** Lets the strategy merge the groups of children of the class that are merged together. */
  <T> void addMergingStrategy(@NotNull Class<T> aClass, @NotNull MergingStrategy<T> strategy);

  abstract class InvocationStrategy<T> {
    public abstract boolean accepts(java.lang.reflect.Method method);

    public abstract Object invokeMethod(JavaMethod method, T proxy, Object[] args, java.util.List<T> implementations)
      throws IllegalAccessException, java.lang.reflect.InvocationTargetException;
  }

  abstract class MergingStrategy<T> {
    @org.jetbrains.annotations.Nullable
    public abstract T mergeChildren(Class<T> type, java.util.List<T> implementations);
  }
}
