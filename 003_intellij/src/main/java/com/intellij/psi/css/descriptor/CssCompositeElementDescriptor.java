package com.intellij.psi.css.descriptor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A descriptor made of several descriptors of the same entity (the same property described by several tables).
 */
public interface CssCompositeElementDescriptor extends CssElementDescriptor {
  @NotNull
  Collection<? extends CssElementDescriptor> getDescriptors();
}
