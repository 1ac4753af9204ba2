/*
 * Identifies one operation on one schema object, serving as a graph node and a map key. Equality
 * and hashCode both use reference identity of the target and the operation, so two distinct
 * DeObject instances never give equal keys, whatever their own equals says.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;

import org.jetbrains.annotations.NotNull;

public class DdlOperationKey {
  @NotNull public final DeObject target;
  @NotNull public final DdlOperation operation;

  public DdlOperationKey(@NotNull DeObject target, @NotNull DdlOperation operation) {
    this.target = target;
    this.operation = operation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DdlOperationKey key = (DdlOperationKey)o;

    if (target != key.target) return false;
    if (operation != key.operation) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Uses identity hashes to stay consistent with the == comparisons in equals.
    int result = System.identityHashCode(target);
    result = 31 * result + System.identityHashCode(operation);
    return result;
  }
}
