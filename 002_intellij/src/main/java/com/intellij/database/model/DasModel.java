package com.intellij.database.model;

import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A read-only database model: the visible namespaces and the objects in them.
 */
public interface DasModel extends CasingProvider {
  /** The top visible objects (databases or schemas). */
  @NotNull
  JBIterable<? extends DasObject> getModelRoots();

  /**
   * Null when no root namespace is current.
   */
  @Nullable
  DasNamespace getCurrentRootNamespace();

  /** Walks the model from its roots. */
  @NotNull
  JBTreeTraverser<DasObject> traverser();

  /** Foreign keys of other tables that refer to the table. */
  @Deprecated
  @NotNull
  JBIterable<? extends DasConstraint> getExportedKeys(DasTable table);

  /**
   * Never null here, for any kind, even when no context object is given.
   */
  @Override
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
