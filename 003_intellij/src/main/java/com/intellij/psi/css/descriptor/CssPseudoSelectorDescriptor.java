package com.intellij.psi.css.descriptor;

/**
 * Description of a pseudo-class or pseudo-element.
 */
public interface CssPseudoSelectorDescriptor extends CssElementDescriptor {
  /**
   * Colons the selector is written with: 1 or 2.
   */
  int getColonPrefixLength();

  /**
   * True for a functional pseudo selector such as :not(...).
   */
  boolean hasArguments();
}
