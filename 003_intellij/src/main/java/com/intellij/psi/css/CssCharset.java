/*
 * Models an @charset rule, whose declared value is available as text and as a string element.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * An @charset rule.
 */
public interface CssCharset extends CssAtRule, CssOneLineStatement {
  @Nullable
  String getValue();

  @Nullable
  CssString getValueElement();
}
