/*
 * Generic tree node pairing a non-null payload with a mutable list of child nodes that callers
 * fill.
 */
package com.intellij.database.plan;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MetaNode<Data> {
  public final Data data;
  /**
   * Starts empty with zero capacity; the reference is final but children are appended directly.
   */
  public final List<MetaNode<Data>> children = ContainerUtil.newArrayListWithCapacity(0);

  public MetaNode(@NotNull Data data) {
    this.data = data;
  }
}
