package com.intellij.psi.css.descriptor;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A descriptor whose entity takes a value (a property, a media feature, a function's arguments).
 */
public interface CssValueOwnerDescriptor extends CssElementDescriptor {
  /**
   * Never null; this is the root of the value grammar that the entity accepts.
   */
  @NotNull
  CssValueDescriptor getValueDescriptor();
}
