package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssContextType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @-rule.
 */
public interface CssAtRule extends CssElement {
  /**
   * Shared zero-length array, so empty results need no allocation.
   */
  CssAtRule[] EMPTY_ARRAY = new CssAtRule[0];

  @NotNull
  CssContextType getType();

  /**
   * The at-keyword with its "@", e.g. "@media".
   */
  @NotNull
  String getName();

  @Nullable
  CssBlock getBlock();

  int getLineNumber();
}
