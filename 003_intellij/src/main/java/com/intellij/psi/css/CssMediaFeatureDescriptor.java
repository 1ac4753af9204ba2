package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssValueOwnerDescriptor;

/**
 * Description of a media feature ("min-width").
 */
public interface CssMediaFeatureDescriptor extends CssValueOwnerDescriptor {
  /**
   * True for features that take a min-/max- prefix.
   */
  boolean isRange();
}
