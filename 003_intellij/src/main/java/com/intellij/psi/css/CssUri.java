package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A url(...) value.
 */
public interface CssUri extends CssElement {
  @Nullable
  String getValue();

  @Nullable
  PsiElement getValueElement();
}
