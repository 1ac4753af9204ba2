package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One media query: [only|not] type [and (expression)...].
 */
public interface CssMediaQuery extends CssElement {
  /**
   * May be null, for example for a query made only of expressions.
   */
  @Nullable
  String getMediaType();

  @NotNull
  CssMediaExpression[] getExpressions();
}
