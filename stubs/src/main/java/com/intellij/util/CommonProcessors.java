// Stand-in for the host platform: common processors (collect all, find first).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;

public final class CommonProcessors {
  private CommonProcessors() {
  }

  public static class CollectProcessor<T> implements Processor<T> {
    private final Collection<T> myCollection;

    public CollectProcessor(@NotNull Collection<T> collection) {
      myCollection = collection;
    }

    public CollectProcessor() {
      myCollection = new ArrayList<>();
    }

    @Override
    public boolean process(T t) {
      if (accept(t)) myCollection.add(t);
      return true;
    }

    protected boolean accept(T t) {
      return true;
    }

    @NotNull
    public Collection<T> getResults() {
      return myCollection;
    }

    @NotNull
    public T[] toArray(@NotNull T[] a) {
      return myCollection.toArray(a);
    }
  }

  public static class CollectUniquesProcessor<T> extends CollectProcessor<T> {
    public CollectUniquesProcessor() {
      super(new java.util.LinkedHashSet<>());
    }
  }

  public abstract static class FindProcessor<T> implements Processor<T> {
    private T myValue;

    public boolean isFound() {
      return myValue != null;
    }

    @Nullable
    public T getFoundValue() {
      return myValue;
    }

    @Nullable
    public T reset() {
      T prev = myValue;
      myValue = null;
      return prev;
    }

    @Override
    public boolean process(T t) {
      if (accept(t)) {
        myValue = t;
        return false;
      }
      return true;
    }

    protected abstract boolean accept(T t);
  }

  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    @Override
    protected boolean accept(T t) {
      return true;
    }
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T> Processor<T> alwaysTrue() {
    return t -> true;
  }

  @NotNull
  public static <T> Processor<T> alwaysFalse() {
    return t -> false;
  }
}
