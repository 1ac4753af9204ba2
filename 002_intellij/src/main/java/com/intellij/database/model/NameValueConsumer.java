package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the named properties of a model element, e.g. when it is exported.
 */
@FunctionalInterface
public interface NameValueConsumer<V> {
  /**
   * The name is never null; the value may be whatever the property holds.
   */
  void accept(@NotNull String name, V value);
}
