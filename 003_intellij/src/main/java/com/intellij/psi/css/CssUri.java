package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A url(...) value.
 */
public interface CssUri extends CssElement {
  /**
   * May be null; callers must check.
   */
  @Nullable
  String getValue();

  /**
   * May be null; callers must check.
   */
  @Nullable
  PsiElement getValueElement();

  /**
   * Puts the value (written as a quoted string) in place of the current one; returns the new value element.
   */
  @Nullable
  PsiElement setValue(@Nullable String value);
}
