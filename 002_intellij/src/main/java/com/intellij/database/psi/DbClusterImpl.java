/*
 * Wraps a DasCluster delegate as a database element under a parent and forwards the cluster type
 * to it; getClusterType returns null when there is no delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasCluster;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbClusterImpl extends DbElementImpl<DasCluster, DbElement> implements DasCluster {
  DbClusterImpl(DbElement parent, @NotNull DasCluster delegate) {
    super(parent, delegate);
  }

  @Nullable
  @Override
  public ClusterType getClusterType() {
    DasCluster cluster = getDelegate();
    return cluster != null ? cluster.getClusterType() : null;
  }
}
