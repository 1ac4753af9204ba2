package com.intellij.psi.css.descriptor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A descriptor made of several descriptors of the same entity (the same property described by several tables).
 */
public interface CssCompositeElementDescriptor extends CssElementDescriptor {
  @NotNull
  Collection<? extends CssElementDescriptor> getDescriptors();

  /** The descriptor of the newest specification among the group (the one with the highest CSS version). */
  @NotNull
  default CssElementDescriptor getDescriptorFromLatestSpec() {
    CssElementDescriptor latest = null;
    for (CssElementDescriptor descriptor : getDescriptors()) {
      // Strictly greater, so among equal versions the first in iteration order is kept.
      if (latest == null || descriptor.getCssVersion().value() > latest.getCssVersion().value()) latest = descriptor;
    }
    // An empty group falls back to this descriptor itself.
    return latest != null ? latest : this;
  }

  /**
   * One descriptor for a group of descriptors of the same id: null for an empty group, else the first of the group,
   * which stands for all of them.
   */
  @org.jetbrains.annotations.Nullable
  static CssElementDescriptor create(@NotNull Collection<? extends CssElementDescriptor> descriptors) {
    // "First" follows the collection's iteration order.
    return descriptors.isEmpty() ? null : descriptors.iterator().next();
  }
}
