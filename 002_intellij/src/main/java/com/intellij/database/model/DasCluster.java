package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cluster of tables stored together (Oracle).
 */
public interface DasCluster extends DasSchemaChild {
  /**
   * Null when the type is not known.
   */
  @Nullable
  ClusterType getClusterType();
}
