package com.intellij.psi.css.descriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Description of a value function such as rgb() or translate().
 */
public interface CssFunctionDescriptor extends CssValueOwnerDescriptor {
  /**
   * The argument list presentation, e.g. "&lt;number&gt;, &lt;number&gt;, &lt;number&gt;".
   */
  @NotNull
  String getArgumentsPresentation();
}
