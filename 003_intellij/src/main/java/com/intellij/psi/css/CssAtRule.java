package com.intellij.psi.css;

import com.intellij.navigation.NavigationItem;
import com.intellij.psi.css.descriptor.CssContextType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @-rule.
 */
public interface CssAtRule extends CssElement, NavigationItem {
  CssAtRule[] EMPTY_ARRAY = new CssAtRule[0];

  @NotNull
  CssContextType getType();

  @Nullable
  CssBlock getBlock();

  int getLineNumber();
}
