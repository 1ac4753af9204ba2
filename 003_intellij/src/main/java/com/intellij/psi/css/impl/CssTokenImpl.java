package com.intellij.psi.css.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A CSS token in the tree.
 */
public class CssTokenImpl extends LeafPsiElement {
  public CssTokenImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public String toString() {
    return "CssToken:" + getElementType();
  }
}
