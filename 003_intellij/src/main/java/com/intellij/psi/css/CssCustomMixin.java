package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * A custom property set "--name: { ... }" used by @apply.
 */
public interface CssCustomMixin extends CssNamedElement {
  @Nullable
  CssBlock getBlock();
}
