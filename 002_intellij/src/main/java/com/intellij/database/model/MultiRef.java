package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

/**
 * A list of references by name (e.g. the columns of a key) that can be resolved to objects.
 */
public interface MultiRef<T> {
  /** The names, in order. */
  @Deprecated
  Iterable<String> names();

  /** The objects, in order; an unresolved name gives null. */
  @Deprecated
  Iterable<? extends T> resolveObjects();

  /**
   * The number of names, resolved or not.
   */
  @Deprecated
  int size();

  /** Walks the names; {@link It#resolve()} resolves the last name returned by next(). */
  @Deprecated
  It<T> iterate();

  /**
   * An iterator over names that can also resolve the current one; resolve() only makes sense after
   * next().
   */
  interface It<T> extends Iterator<String> {
    @Nullable
    T resolve();
  }
}
