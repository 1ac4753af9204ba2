package com.intellij.database.model;

/**
 * A database or a schema: an object that holds other objects by name.
 */
public interface DasNamespace extends DasObject {
  /** Whether the namespace is shown and introspected (chosen in the data source's schema list); all are by default. */
  default boolean isVisible() {
    // Every namespace counts as visible unless an implementation overrides this.
    return true;
  }
}
