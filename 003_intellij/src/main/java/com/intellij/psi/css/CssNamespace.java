/*
 * An @namespace one-line at-rule whose prefix and URI may each be null.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * An @namespace rule.
 */
public interface CssNamespace extends CssAtRule, CssOneLineStatement {
  CssNamespace[] EMPTY_ARRAY = new CssNamespace[0];

  @Nullable
  String getPrefix();

  @Nullable
  String getUri();
}
