/*
 * Gives arbitrary objects pluggable equality, so hash-based collections can match them by a
 * HasherAndComparator instead of their own equals and hashCode. wrap and wrap2 wrap a flat or
 * nested list in order, with one shared hasher.
 */
package com.intellij.database.diff;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectWrapper<T> {
  private final T myObject;
  private final HasherAndComparator<T> myHasher;

  public ObjectWrapper(@Nullable T object, @NotNull HasherAndComparator<T> hasher) {
    myObject = object;
    myHasher = hasher;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || !(obj instanceof ObjectWrapper)) return false;
    ObjectWrapper<?> that = (ObjectWrapper)obj;
    // Wrappers match only when their hashers are equal, so the unchecked cast in doCast hands the
    // other object to a hasher built for its type.
    if (!that.myHasher.equals(myHasher)) return false;
    return myHasher.equals(myObject, doCast(that.myObject));
  }

  @Override
  public int hashCode() {
    // The wrapped object may be null, since the constructor allows it, so the hasher's hash and
    // equals must accept null.
    return myHasher.hash(myObject);
  }

  @SuppressWarnings("unchecked")
  private T doCast(Object obj) { return (T)obj; }

  @NotNull
  public static <T> List<ObjectWrapper> wrap(@NotNull List<T> objs, @NotNull HasherAndComparator<T> pred) {
    List<ObjectWrapper> res = ContainerUtil.newArrayListWithCapacity(objs.size());
    for (T obj: objs) {
      res.add(new ObjectWrapper<T>(obj, pred));
    }
    return res;
  }

  @NotNull
  public static <T> List<List<ObjectWrapper>> wrap2(@NotNull List<List<T>> objs, @NotNull HasherAndComparator<T> pred) {
    List<List<ObjectWrapper>> res = ContainerUtil.newArrayListWithCapacity(objs.size());
    for (List<T> obj: objs) {
      res.add(wrap(obj, pred));
    }
    return res;
  }

  public interface HasherAndComparator<T> {
    int hash(T obj);
    boolean equals(T obj1, T obj2);
  }
}
