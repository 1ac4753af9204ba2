package com.intellij.psi.css;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.Nullable;

/**
 * IE's expression(...) value; a host for injected script.
 */
public interface CssExpression extends CssElement, PsiLanguageInjectionHost {
  /**
   * The element inside the parentheses. It may be null, so injection code must check it.
   */
  @Nullable
  CssElement getValueNode();
}
