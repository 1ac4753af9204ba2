package com.intellij.database.schemaEditor.model.build;

/**
 * Base of the fluent builders: Self is the concrete builder type every chained call returns.
 */
public abstract class DeBuilderBase<Self> {
  @SuppressWarnings("unchecked")
  protected Self self() {
    // The cast holds only when a subclass passes itself as Self, as in class X extends
    // DeBuilderBase<X>.
    return (Self)this;
  }
}
