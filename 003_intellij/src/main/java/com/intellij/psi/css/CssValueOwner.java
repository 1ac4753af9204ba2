package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * An element whose value is a term list (declarations, media features).
 */
public interface CssValueOwner extends CssElement {
  @Nullable
  CssTermList getValue();
}
