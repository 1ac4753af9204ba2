/*
 * An @keyframes at-rule whose name is never null, though the element holding that name may be
 * absent.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @keyframes rule.
 */
public interface CssKeyframesRule extends CssAtRule, PsiNamedElement {
  @NotNull
  @Override
  String getName();

  @Nullable
  PsiElement getNameIdentifier();
}
