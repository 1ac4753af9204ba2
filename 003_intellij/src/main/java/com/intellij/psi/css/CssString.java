package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/**
 * A quoted string.
 */
public interface CssString extends CssElement {
  /**
   * The text between the quotes, escapes kept.
   */
  @NotNull
  String getValue();

  /**
   * The range of the value inside the element's text, which leaves out the quotes.
   */
  @NotNull
  TextRange getValueTextRange();
}
